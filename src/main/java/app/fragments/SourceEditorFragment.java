package app.fragments;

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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.v0_2;

import com.belromex.aeview.AEView;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogFiles;
import com.belromex.dirdialog.DirDialogUtils;
import com.google.common.util.concurrent.n0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import app.ftp.actions.BaseActivity;
import app.ftp.actions.BaseFragment;
import app.ftp.actions.DialogClickHandler;
import config.EditorConfig;
import app.editor.AEViewMode;
import loader.SyntaxLoader;
import prefs.PrefsHolder;
import syntax.SyntaxConfig;
import trace.TraceUtil;
import app.webview.AppUtils;

import webtools.ddm.com.webtools.R;

public class SourceEditorFragment extends BaseFragment {

	public TextView filenameView;
	public AEView editor;
	public androidx.appcompat.widget.a_2 contextMenuHelper;
	public boolean fromPicker;
	public SyntaxConfig syntaxState;
	public Uri fileUri;
	public String title;

	/**
	 * Arguments are read in priority order: "extra_host", then "extra_path", then "extra_html".
	 * Only the first non-empty one is acted on.
	 */
	public final void loadArguments(Bundle args) {
		AppUtils.hideKeyboard(null, this.host);
		String html = null;
		String extra_host = args.getString("extra_host");
		String extra_path = args.getString("extra_path");
		if (!TextUtils.isEmpty(extra_host)) {
			// A host is only deferred through contextMenuHelper while the fragment is not visible.
			// When visible, nothing here loads it.
			if (!this.visible) {
				this.contextMenuHelper.d(new n0_2(23, this, extra_host, false));
				return;
			}
		} else if (!TextUtils.isEmpty(extra_path)) {
			// The parsed URI is stored before the file is opened, so a later save writes back to
			// the same location.
			Uri uri = Uri.parse(extra_path);
			this.fileUri = uri;
			DirDialogFiles.openTextFile(this.host, uri.toString(), null, new PrefsHolder(18, this, uri, false));
			return;
		} else {
			html = args.getString("extra_html");
			if (!TextUtils.isEmpty(html)) {
				showSource(html);
				return;
			}
		}
	}

	public final void showSaveAsDialog() {
		if (!isReady()) {
			return;
		}
		androidx.appcompat.app.m_2 builder = new androidx.appcompat.app.m_2(this.host);
		((androidx.appcompat.app.i_2) builder.d).d = this.host.getString(R.string.app_save_as);
		View view = LayoutInflater.from(this.host).inflate(R.layout.edit_name, null);
		EditText fileName = (EditText) view.findViewById(R.id.edit_name);
		String name = DirDialogUtils.extractNameFromUri(this.host, this.fileUri);
		fileName.append(TextUtils.isEmpty(name) ? "Unnamed" : name);
		((androidx.appcompat.app.i_2) builder.d).r = view;
		builder.q(AppUtils.formatButtonText(this.host.getString(R.string.app_yes)), new DialogClickHandler(9, this, fileName));
		builder.p(this.host.getString(R.string.app_cancel), null);
		builder.r();
	}

	public final void showSource(String source) {
		SyntaxConfig result;
		this.editor.clearFocus();
		AppUtils.hideKeyboard(this.editor, this.host);
		// The syntax config is loaded once; a failed load falls back to the default one
		if (this.syntaxState == null) {
			try {
				result = SyntaxLoader.load(this.host, this.fileUri);
			} catch (Exception unused) {
				result = null;
			}
			this.syntaxState = result == null ? new SyntaxConfig() : result;
		}
		Objects.toString(this.fileUri);
		// loadText receives fileUri along with the text. fileUri may still be null when the source
		// came from "extra_html".
		this.editor.loadText(source.toString(), this.fileUri);
	}

	@Override
	public final void onActivityResult(int i2, int resultCode, Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			// Request 1528 is the open-file picker and 1529 the save target. Both need RESULT_OK
			// (-1) and a non-null data URI; otherwise the result is ignored.
			if (i2 == 1528 && resultCode == -1 && uri != null) {
				// fromPicker tells the next onResume not to reload the arguments over the picked
				// file.
				this.fromPicker = true;
				this.fileUri = uri;
				DirDialogFiles.openTextFile(this.host, uri.toString(), null, new PrefsHolder(18, this, uri, false));
				return;
			} else if (i2 == 1529 && resultCode == -1 && uri != null) {
				this.fileUri = uri;
				// After the save location is chosen, the current editor text is fetched
				// asynchronously and written there.
				this.editor.requestText(new TabHolder(this, 2));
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
		EditorConfig settings = new EditorConfig();
		int appMode = BaseActivity.DEFAULT_MODE;
		// Dark theme follows the system night mode
		settings.darkMode = (AutodafeBridge.instance().getResources().getConfiguration().uiMode & 0x30) == 0x20;
		settings.fontFamily = "monospace";
		settings.tabSize = 2;
		settings.showLineNumbers = true;
		settings.wordWrap = true;
		settings.textSize = 14;
		this.editor = inflate.findViewById(R.id.source_text);
		this.editor.setMode(AEViewMode.AEVIEW_MODE_WEB);
		this.editor.setConfig(settings);
		this.fromPicker = false;
		this.contextMenuHelper = new androidx.appcompat.widget.a_2();
		setHasOptionsMenu(true);
		return inflate;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.editor != null) {
			this.editor.release();
		}
		if (this.contextMenuHelper != null) {
			this.contextMenuHelper.e();
		}
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Bundle arguments;
		// Only arguments holding "extra_host" are handled when the fragment is shown. All three
		// keys are then removed so the next show does not replay them.
		if (!hidden && (arguments = getArguments()) != null && arguments.containsKey("extra_host")) {
			loadArguments(arguments);
			arguments.remove("extra_host");
			arguments.remove("extra_html");
			arguments.remove("extra_path");
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_open) {
			String nameOrPath = AppUtils.pathFromUri(this.host, this.fileUri);
			DirDialog.openFile(this.host, this.host.getString(R.string.app_open), nameOrPath);
			return true;
		} else if (id == R.id.action_preview) {
			this.editor.requestText(new v0_2(this, 28));
			return true;
		} else if (id == R.id.action_src_save) {
			// With no known file there is nowhere to save, so the save falls through to Save As.
			if (this.fileUri == null) {
				showSaveAsDialog();
			} else {
				String name = DirDialogUtils.extractNameFromUri(this.host, this.fileUri);
				this.editor.requestText(new PrefsHolder(19, this, name, false));
			}
			return true;
		} else if (id == R.id.action_src_save_as) {
			showSaveAsDialog();
		} else if (id == R.id.action_src_syntax) {
			// If the fragment is not ready, no syntax picker is shown.
			if (!isReady()) {
				return super.onOptionsItemSelected(item);
			}
			ArrayList<String> syntaxList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_syntax)));
			// These short language codes are appended after the resource list. The click handler
			// gets the same combined list, so a selected index maps straight into it.
			String[] extraLanguages = new String[]{"bash", "c", "cpp", "cs", "css", "go", "html", "java", "js", "json", "lua", "php", "py", "rb", "rs", "xml", "yaml"};
			for (String syntax : Arrays.asList(extraLanguages)) {
				syntaxList.add(TraceUtil.formatName(syntax));
			}
			androidx.appcompat.app.m_2 builder = new androidx.appcompat.app.m_2(this.host);
			((androidx.appcompat.app.i_2) builder.d).d = this.host.getString(R.string.app_menu);
			builder.o(syntaxList.toArray(new String[syntaxList.size()]), new DialogClickHandler(8, this, syntaxList));
			builder.g().show();
		} else if (id == R.id.action_help) {
			showHelp(getString(R.string.app_help), getString(R.string.app_help_source));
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
		if (!this.fromPicker) {
			if (arguments != null) {
				loadArguments(arguments);
			}
		} else {
			this.fromPicker = false;
		}
	}

	public static void showFileName(SourceEditorFragment sourceEditorFragment, Uri fileUri) {
		String name = DirDialogUtils.extractNameFromUri(sourceEditorFragment.host, fileUri);
		int flags = AppUtils.flags;
		Locale locale = Locale.US;
		// The label shows the display name followed by the full URI.
		sourceEditorFragment.filenameView.setText(name + ": " + fileUri.toString());
	}
}
