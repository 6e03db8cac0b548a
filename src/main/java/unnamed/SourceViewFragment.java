package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.aeview.AEView;
import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogFiles;
import com.belromex.dirdialog.DirDialogUtils;
import com.belromex.dirdialog.TextLoaderCallback;
import com.belromex.dirdialog.TextLoaderResult;
import com.belromex.dirdialog.TextLoaderStatus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.editor.AEViewMode;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import webtools.ddm.com.webtools.R;

/**
 * The SOURCE tool: shows and edits the source of a web page (extra_host), a file (extra_path, or
 * picked with the file dialog) or text handed over by another screen (extra_html).
 */
public class SourceViewFragment extends HelpSheetFragment {

	/** Language codes offered after the array_syntax entries in the syntax picker. */
	public static final String[] EXTRA_LANGUAGES = new String[]{"bash", "c", "cpp", "cs", "css", "go", "html",
			"java", "js", "json", "lua", "php", "py", "rb", "rs", "xml", "yaml"};

	public TextView filenameView;
	public AEView editor;
	public FindReplaceController findReplace;
	/** Single worker for page downloads. */
	public ExecutorService contextMenuHelper;
	public boolean fromPicker;
	public PlainHighlighter syntaxState;
	public Uri fileUri;
	/** The syntax picked in ClickListenerDispatch's list (kind 17); reload() applies it. */
	public String selectedItem;
	/** Characters not allowed in a file name. */
	public static final java.util.regex.Pattern namePattern = java.util.regex.Pattern.compile("[\\\\/:*?\"<>|]");
	public String title;
	/** Address of the page whose source is shown; null for files and handed-over text. */
	public String sourceUrl;

	/**
	 * Arguments are read in priority order: "extra_host", then "extra_path", then "extra_html".
	 * Only the first non-empty one is acted on.
	 */
	public final void loadArguments(Bundle args) {
		hideKeyboard(null);
		String html = null;
		String extra_host = args.getString("extra_host");
		String extra_path = args.getString("extra_path");
		if (!TextUtils.isEmpty(extra_host)) {
			// A host is fetched on the worker unless a fetch is already running.
			if (!this.loading) {
				fetchSource(extra_host);
				return;
			}
		} else if (!TextUtils.isEmpty(extra_path)) {
			// The parsed URI is stored before the file is opened, so a later save writes back to
			// the same location.
			Uri uri = Uri.parse(extra_path);
			this.fileUri = uri;
			openFile(uri);
			return;
		} else {
			CharSequence text = args.getCharSequence("extra_html");
			html = text != null ? text.toString() : null;
			if (!TextUtils.isEmpty(html)) {
				showSource(html);
				return;
			}
		}
	}

	/**
	 * Downloads the page at host (https:// is assumed when no scheme is given) and shows its
	 * source.
	 */
	public final void fetchSource(String host) {
		final String url = host.contains("://") ? host : "https://" + host;
		this.loading = true;
		setProgressVisible(true);
		this.contextMenuHelper.execute(() -> {
			String text = null;
			String error = null;
			try {
				OkHttpClient client = new OkHttpClient();
				try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
					ResponseBody body = response.body();
					text = body != null ? body.string() : "";
				}
			} catch (Exception e) {
				error = e.getMessage();
			}
			final String source = text;
			final String message = error;
			runOnUiThreadIfReady(() -> {
				this.loading = false;
				setProgressVisible(false);
				if (source != null) {
					this.fileUri = null;
					this.sourceUrl = url;
					this.syntaxState = EditorUtils.forLanguage(activity, "html");
					this.filenameView.setText(url);
					showSource(source);
				} else {
					ToastUtils.show(activity.getString(R.string.app_error) + ": " + message);
				}
			});
		});
	}

	/**
	 * Reads the file behind uri and shows it with the file's name.
	 */
	public final void openFile(final Uri uri) {
		this.loading = true;
		setProgressVisible(true);
		DirDialogFiles.openTextFile(this.activity, uri.toString(), null, new TextLoaderCallback() {
			@Override
			public void onTextLoaded(TextLoaderResult result) {
				SourceViewFragment.this.loading = false;
				if (!isReady()) {
					return;
				}
				setProgressVisible(false);
				fileUri = uri;
				sourceUrl = null;
				// A new file picks its own highlighting.
				syntaxState = null;
				showFileName(SourceViewFragment.this, uri);
				showSource(result.getData());
			}

			@Override
			public void onTextLoadError(String path, TextLoaderStatus status) {
				SourceViewFragment.this.loading = false;
				if (!isReady()) {
					return;
				}
				setProgressVisible(false);
				int message = status == TextLoaderStatus.FILE_TOO_BIG ? R.string.app_file_too_big : R.string.app_file_io;
				ToastUtils.show(activity.getString(message) + ": " + path);
			}
		});
	}

	/**
	 * Writes text to uri and reports the result with the file name.
	 */
	public final void saveText(final Uri uri, String text) {
		final String name = DirDialogUtils.extractNameFromUri(this.activity, uri);
		DirDialogFiles.saveTextFile(this.activity, uri.toString(), text.getBytes(StandardCharsets.UTF_8), (path, success) -> {
			if (!isReady()) {
				return;
			}
			if (success) {
				fileUri = uri;
				editor.setTextChanged(false);
				showFileName(this, uri);
				ToastUtils.show(activity.getString(R.string.app_saved) + ": " + name);
			} else {
				ToastUtils.show(activity.getString(R.string.app_file_io) + " " + name);
			}
		});
	}

	public final void showSaveAsDialog() {
		if (!isReady()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(this.activity.getString(R.string.app_save_as));
		View view = LayoutInflater.from(this.activity).inflate(R.layout.edit_name, null);
		final EditText fileName = (EditText) view.findViewById(R.id.edit_name);
		String name = DirDialogUtils.extractNameFromUri(this.activity, this.fileUri);
		fileName.append(TextUtils.isEmpty(name) ? "Unnamed" : name);
		builder.setView(view);
		builder.setPositiveButton(this.activity.getString(R.string.app_yes), (dialog, which) -> {
			String newName = fileName.getText().toString();
			// An empty new name shows an error and no save dialog is opened.
			if (TextUtils.isEmpty(newName)) {
				ToastUtils.show(activity.getString(R.string.app_error));
				return;
			}
			ArrayList<CharSequence> filters = new ArrayList<>();
			filters.add("*/*");
			String basePath = DirDialogUtils.extractPathFromUri(activity, fileUri);
			DirDialog.saveFile(activity, activity.getString(R.string.app_save_as),
					basePath != null ? basePath : DirDialogUtils.getStoragePath(), newName, filters);
		});
		builder.setNegativeButton(this.activity.getString(R.string.app_cancel), null);
		builder.show();
	}

	public final void reload() {
		this.syntaxState = EditorUtils.forLanguage(this.activity, this.selectedItem);
		this.editor.setSyntax(this.syntaxState);
	}

	public final void showSource(String source) {
		this.editor.clearFocus();
		hideKeyboard(this.editor);
		// The highlighting is chosen once per file: from the file's type, else none.
		if (this.syntaxState == null) {
			String language = null;
			try {
				language = EditorUtils.detectLanguage(this.activity, this.fileUri, null);
			} catch (Exception unused) {
			}
			this.syntaxState = EditorUtils.forLanguage(this.activity, language);
		}
		Objects.toString(this.fileUri);
		this.editor.setSyntax(this.syntaxState);
		this.editor.setText(source);
	}

	public final void hideKeyboard(View view) {
		if (this.activity == null) {
			return;
		}
		View target = view != null ? view : this.activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		if (imm != null && target != null) {
			imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			// Request 1528 is the open-file picker and 1529 the save target. Both need RESULT_OK
			// and a non-null data URI; otherwise the result is ignored.
			if (requestCode == 1528 && resultCode == Activity.RESULT_OK && uri != null) {
				// fromPicker tells the next onResume not to reload the arguments over the picked
				// file.
				this.fromPicker = true;
				this.fileUri = uri;
				openFile(uri);
				return;
			} else if (requestCode == 1529 && resultCode == Activity.RESULT_OK && uri != null) {
				// After the save location is chosen, the current editor text is fetched
				// asynchronously and written there; the next onResume keeps it in the editor.
				this.fromPicker = true;
				this.editor.readText(text -> saveText(uri, text));
				return;
			}
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu_source, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View inflate = inflater.inflate(R.layout.source_editor, container, false);
		this.filenameView = (TextView) inflate.findViewById(R.id.source_filename);
		this.filenameView.setText("");
		AEViewConfig settings = new AEViewConfig();
		// Dark theme follows the system night mode
		settings.darkMode = (inflater.getContext().getResources().getConfiguration().uiMode & 0x30) == 0x20;
		settings.fontFamily = "monospace";
		settings.tabSize = 2;
		settings.showLineNumbers = true;
		settings.wordWrap = FindReplaceController.isWrapLines();
		settings.wrapLines = settings.wordWrap;
		settings.textSize = FindReplaceController.getFontSize();
		this.editor = inflate.findViewById(R.id.source_text);
		this.editor.setMode(AEViewMode.AEVIEW_MODE_WEB);
		this.editor.setConfig(settings);
		this.findReplace = new FindReplaceController(this.activity, getViewLifecycleOwner(), inflate, this.editor, true);
		this.fromPicker = false;
		if (this.contextMenuHelper == null || this.contextMenuHelper.isShutdown()) {
			this.contextMenuHelper = Executors.newSingleThreadExecutor();
		}
		setHasOptionsMenu(true);
		return inflate;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.editor != null) {
			this.editor.releaseEditors();
		}
		if (this.contextMenuHelper != null) {
			this.contextMenuHelper.shutdownNow();
		}
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Bundle arguments;
		// Only arguments holding "extra_host" are handled when the fragment is shown. All three
		// keys are then removed so the next show does not replay them.
		if (!hidden && (arguments = getArguments()) != null && arguments.containsKey("extra_host")) {
			loadAndClearArguments(arguments);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (this.findReplace != null && this.findReplace.handleMenuItem(item)) {
			return true;
		}
		if (id == R.id.action_open) {
			String nameOrPath = DirDialogUtils.extractPathFromUri(this.activity, this.fileUri);
			DirDialog.openFile(this.activity, this.activity.getString(R.string.app_open),
					nameOrPath != null ? nameOrPath : DirDialogUtils.getStoragePath());
			return true;
		} else if (id == R.id.action_preview) {
			// The text is handed to the Browser, which shows it as a page; relative links resolve
			// against the page's address when the source came from one.
			this.editor.readText(text -> {
				if (!isReady()) {
					return;
				}
				BrowserFragment.pendingHtmlText = text;
				Bundle args = new Bundle();
				args.putString("extra_host", this.sourceUrl != null ? this.sourceUrl : "");
				this.activity.showTool(PageSource.BROWSER, args, true);
			});
			return true;
		} else if (id == R.id.action_src_save) {
			// With no known file there is nowhere to save, so the save falls through to Save As.
			if (this.fileUri == null) {
				showSaveAsDialog();
			} else {
				final Uri uri = this.fileUri;
				this.editor.readText(text -> saveText(uri, text));
			}
			return true;
		} else if (id == R.id.action_src_save_as) {
			showSaveAsDialog();
		} else if (id == R.id.action_src_syntax) {
			// If the fragment is not ready, no syntax picker is shown.
			if (!isReady()) {
				return super.onOptionsItemSelected(item);
			}
			final String[] base = getResources().getStringArray(R.array.array_syntax);
			ArrayList<String> syntaxList = new ArrayList<>(Arrays.asList(base));
			// These short language codes are appended after the resource list, whose first two
			// entries are "none" and "detect from the file".
			for (String syntax : EXTRA_LANGUAGES) {
				syntaxList.add(syntax.toUpperCase(Locale.ROOT));
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(this.activity.getString(R.string.app_syntax));
			builder.setItems(syntaxList.toArray(new String[0]), (dialog, which) -> {
				String language;
				if (which == 0) {
					language = "none";
				} else if (which == 1) {
					language = EditorUtils.detectLanguage(activity, fileUri, null);
				} else {
					language = EXTRA_LANGUAGES[which - base.length];
				}
				syntaxState = EditorUtils.forLanguage(activity, language);
				editor.setSyntax(syntaxState);
			});
			builder.show();
		} else if (id == R.id.action_help) {
			showHelpSheet(getString(R.string.app_help), getString(R.string.app_help_source));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		try {
			// An IllegalArgumentException from super.onResume is swallowed so the argument
			// handling below still runs.
			super.onResume();
		}  catch (IllegalArgumentException unused) {
		}
		Bundle arguments = getArguments();
		// Returning from the picker skips reloading the arguments once, then clears the flag.
		// Loaded arguments are removed so a later resume does not replay them.
		if (!this.fromPicker) {
			if (arguments != null) {
				loadAndClearArguments(arguments);
			}
		} else {
			this.fromPicker = false;
		}
	}

	/** MainActivity hands new arguments to the source viewer while it is shown: they are loaded now. */
	@Override
	public final void onDetached() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			loadAndClearArguments(arguments);
		}
	}

	/** Loads the arguments once: they are removed, so a later show or resume does not replay them. */
	public final void loadAndClearArguments(Bundle arguments) {
		loadArguments(arguments);
		arguments.remove("extra_host");
		arguments.remove("extra_html");
		arguments.remove("extra_path");
	}

	public static void showFileName(SourceViewFragment sourceEditorFragment, Uri fileUri) {
		String name = DirDialogUtils.extractNameFromUri(sourceEditorFragment.activity, fileUri);
		// The label shows the display name followed by the full URI.
		sourceEditorFragment.filenameView.setText(name + ": " + fileUri.toString());
	}
}
