/*
 * Hosts a source-code editor that loads text from a URL download, a file path, an HTML string
 * passed in, or the session saved last time, and shows it in a SourceEditor with optional syntax
 * highlighting. Highlighting runs on the main thread through updateHandler: setRunnnable does a
 * full pass after every setSource, and updateRunnable re-highlights near the cursor 500 ms after
 * edits stop. File reads and writes are queued on two Tasker instances, and their results come
 * back to the UI through inMain. SourceTool reports download progress through the TaskInterface
 * callbacks. onPause stores the text, path and language ordinal under src_txt, src_path and
 * src_lid, and openLastSource reads them back.
 */
package webtools.ddm.com.webtools.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.editor.SourceEditor;
import webtools.ddm.com.webtools.tools.editor.SourceTool;
import webtools.ddm.com.webtools.tools.editor.SyntaxTool;
import webtools.ddm.com.webtools.ui.Browser;
import com.belromex.dirdialog.DirDialog;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.utils.TaskInterface;
import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

public class SourceFragment extends SuperFragment
        implements TextWatcher, TaskInterface<String> {

    /**
     * Target of a plain Save; while null, Save opens the save-as dialog instead.
     */
    private File sourceFile;
    private TextView textPath;
    private SourceEditor editSrc;
    /**
     * Used as the suggested name in the save-as dialog and as the file name in the save-as result
     * when no file has been chosen.
     */
    private final String DEFAULT_FILENAME = "Unnamed";

    /**
     * Request code for the Browser preview; a successful result is fed to acceptIntent.
     */
    private final int SRC_REQUEST = 506;
    private SourceTool sourceTool;
    /**
     * Separate queues let reads and writes be scheduled independently; onDestroy cancels both.
     */
    private Tasker writeThread, readThread;
    /**
     * Stored as its ordinal under src_lid and read back by indexing Language.values().
     */
    private SyntaxTool.Language syntaxId = SyntaxTool.Language.ID_NO;

    private Handler updateHandler;
    /**
     * Last Editable passed to afterTextChanged, read later by updateRunnable.
     */
    private Editable editable;
    /**
     * Text length at the last partial highlight; updateRunnable compares the current length
     * against it.
     */
    private int changeDetector = 0;
    private boolean textChanging = false;
    /**
     * Set and cleared by onTaskStart and onTaskFinish; while it is true, a further downloadSource
     * call stops the running download rather than starting another.
     */
    private boolean inProgress;
    /**
     * Set when an activity result has just loaded content, so the onResume that follows leaves
     * that content in place.
     */
    private boolean ignoredArgs;

    /**
     * These values match the item positions of array_syntax in showSetSyntaxDialog.
     */
    private final int MENU_OFF = 0;
    private final int MENU_HTML = 1;
    private final int MENU_PHP = 2;
    private final int MENU_JS = 3;

    /**
     * Same priority as in onResume: host URL first, then file path, then inline HTML, and
     * otherwise the text stored under src_view_txt.
     */
    private void acceptIntent(Intent intent) {
        if (intent != null) {
            Utils.hideKeyboard(context);
            String httpHTML = intent.getStringExtra("extra_html");
            String httpHost = intent.getStringExtra("extra_host");
            String dirPath = intent.getStringExtra("dir_path");
            // extra_lid defaults to 0 and must be a valid ordinal of Language.
            syntaxId = SyntaxTool.Language.values()
                    [intent.getIntExtra("extra_lid", 0)];
            if (!TextUtils.isEmpty(httpHost)) {
                downloadSource(httpHost);
            } else if (!TextUtils.isEmpty(dirPath)) {
                openFromFile(dirPath);
            } else if (!TextUtils.isEmpty(httpHTML)) {
                setSource(httpHTML, false);
            } else {
                setSource(Utils.readString("src_view_txt", ""), false);
            }
        }

    }

    /**
     * Full pass over the whole text: strips every span when highlighting is off, otherwise
     * highlights from 0 to the end.
     */
    private final Runnable setRunnnable = new Runnable() {
        @Override
        public void run() {
            Editable editable = editSrc.getText();
            if (editable != null) {
                if (syntaxId == SyntaxTool.Language.ID_NO) {
                    SyntaxTool.clearHighlighting(editable, 0, editable.length());
                } else {
                    makeHighlighting(editable, 0, editable.length());
                }
            }
        }
    };

    // Re-highlights only the region around the cursor after an edit
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only when the length has changed and no highlight is in progress. Example: the
            // stored length is 120 and one character is typed, so 121 differs from 120, the region
            // is redone and 121 is stored. Replacing one character with another keeps the length
            // and skips the pass.
            if (changeDetector != editable.length() && !textChanging) {
                int cursor = editSrc.getSelectionStart();
                // Limits the work to the bounds SyntaxTool computes around the cursor rather than
                // the whole text.
                SyntaxTool.Bounds bounds = SyntaxTool.getBounds(editable, cursor);
                int startPos = bounds.start;
                int endPos = bounds.end;
                SyntaxTool.clearHighlighting(editable, startPos, endPos);
                makeHighlighting(editable, startPos, endPos);
                changeDetector = editable.length();
            }
        }
    };

    /**
     * Acts as a toggle: a call made while a download runs cancels it and leaves the label
     * unchanged.
     */
    private void downloadSource(String url) {
        if (inProgress) {
            sourceTool.stop();
            return;
        }
        textPath.setText(url);
        Utils.show(url);
        sourceTool.start(url);
    }

    /**
     * Returns null when the editor has no Editable, and callers pass that result straight on.
     */
    private String getText() {
        return editSrc.getText() != null ? editSrc.getText().toString() : null;
    }

    /**
     * textChanging brackets the highlight call so that updateRunnable skips while spans are being
     * applied.
     */
    private void makeHighlighting(Editable editable, int start, int end) {
        textChanging = true;
        SyntaxTool.highlight(editable, syntaxId, start, end);
        textChanging = false;
    }

    /**
     * sourceFile is replaced before the existence check, so it points at the given path either
     * way. Progress is shown only for an existing file and is cleared in the readFromFile
     * callbacks.
     */
    private void openFromFile(String path) {
        sourceFile = new File(path);
        if (sourceFile.exists()) {
            showProgress(true);
            Utils.show(sourceFile.getName());
            String pathFull = Utils.format("%s: %s",
                    sourceFile.getName(), sourceFile.getPath());
            textPath.setText(pathFull);
            readFromFile(sourceFile);
        } else {
            Utils.show(getString(R.string.app_error));
        }
    }

    /**
     * Restores the values written by onPause. The path label is set only if the file still exists,
     * while sourceFile is set whenever the stored path is non-empty.
     */
    private void openLastSource() {
        showProgress(true);
        String sourcePath = Utils.readString("src_path", "");

        if (!TextUtils.isEmpty(sourcePath)) {
            sourceFile = new File(sourcePath);
            if (sourceFile.exists()) {
                String pathFull = Utils.format("%s: %s",
                        sourceFile.getName(), sourceFile.getPath());
                textPath.setText(pathFull);
            }
        }
        // Same ordinal rule as in acceptIntent, with 0 as the default.
        syntaxId = SyntaxTool.Language.values()
                [Utils.readInt("src_lid", 0)];
        setSource(Utils.readString("src_txt", ""), false);
        showProgress(false);
    }

    /**
     * Reads on readThread. Both the success and the IOException path hop back with inMain to
     * update the editor and clear the progress shown by openFromFile.
     */
    private void readFromFile(final File file) {
        readThread.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final String source = Utils.readTextFromFile(file);

                    inMain(new Runnable() {
                        @Override
                        public void run() {
                            setSource(source, false);
                            showProgress(false);
                        }
                    });
                } catch (IOException e) {
                    inMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.show(getString(R.string.app_file_io));
                            showProgress(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes on writeThread. The file is recreated, filled with the text's bytes in the platform
     * default charset, and the result is reported as a toast on the main thread.
     */
    private void saveFile(final File file, final String text) {
        writeThread.addTask(new Runnable() {
            @Override
            public void run() {
                // Only paths under the SD path get the mount and write-permission check.
                if (file.getAbsolutePath().contains(Utils.getSDPath())) {
                    boolean isMounted = Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);

                    if (!Utils.canWriteToSD() || !isMounted) {
                        inMain(new Runnable() {
                            @Override
                            public void run() {
                                Utils.show(getString(R.string.app_file_io));
                            }
                        });
                    }
                }
                try {
                    // An existing file is deleted and recreated empty. An IOException here is
                    // swallowed, and the FileOutputStream below reports any failure through its
                    // own catch.
                    if (file.exists()) file.delete();
                    file.createNewFile();
                } catch (IOException ignored) {
                }

                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // The finally block closes the stream even when the write throws, and the
                    // exception still reaches the outer catch.
                    try {
                        out.write(text.getBytes());
                    } finally {
                        out.close();
                    }
                    inMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.show(Utils.format("%s: %s",
                                            getString(R.string.app_ok), file.getName()));
                        }
                    });
                } catch (IOException e) {
                    inMain(new Runnable() {
                        @Override
                        public void run() {
                            Utils.show(getString(R.string.app_file_io));
                        }
                    });
                }
            }
        });
    }

    /**
     * Removing the pending full pass before posting makes a burst of setSource calls collapse into
     * one highlight run after the last setText.
     */
    private void setSource(CharSequence text, boolean holding) {
        editSrc.setText(text);
        if (updateHandler != null) {
            updateHandler.removeCallbacks(setRunnnable);
            updateHandler.post(setRunnnable);
        }
    }

    /**
     * Save-as has two steps: this dialog picks a name, then a directory picker started with
     * request 404 picks the folder, and onActivityResult joins the two.
     */
    private void showSaveAsDialog() {
        if (!isValid()) return;

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(getString(R.string.app_save_as));
        LayoutInflater lInflater = LayoutInflater.from(context);
        View view = lInflater.inflate(R.layout.name_view, null);

        final EditText inputName = (EditText) view.findViewById(R.id.edit_name);
        // The suggestion is the current file, or DEFAULT_FILENAME under the SD path when there is
        // none.
        final File suggested = sourceFile != null
                ? sourceFile : new File(Utils.getSDPath(), DEFAULT_FILENAME);
        inputName.append(suggested.getName());

        dialog.setView(view);
        dialog.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String filename = inputName.getText().toString();
                if (!TextUtils.isEmpty(filename)) {
                    // Only the name from this File matters later, because onActivityResult swaps
                    // its parent for the chosen directory.
                    sourceFile = new File(suggested.getParent(), filename);

                    Intent intent = new Intent(context, DirDialog.class);
                    intent.putExtra("dir_title", getString(R.string.app_save_as));
                    intent.putExtra("dir_path", Utils.getSDPath());
                    // The picker is started in the mode this extra selects; the open action in
                    // onOptionsItemSelected passes 1 instead.
                    intent.putExtra("dir_open", 2);
                    startActivityForResult(intent, 404);
                } else {
                    Utils.show(getString(R.string.app_error));
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.app_cancel), null);
        dialog.show();
    }

    /**
     * Lists the languages from array_syntax; a position with no matching case leaves syntaxId
     * unchanged.
     */
    private void showSetSyntaxDialog() {
        if (!isValid()) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(getString(R.string.app_menu));
        String[] syntaxList = getResources().getStringArray(R.array.array_syntax);

        dialog.setItems(syntaxList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case MENU_OFF:
                        syntaxId = SyntaxTool.Language.ID_NO;
                        break;

                    case MENU_HTML:
                        syntaxId = SyntaxTool.Language.ID_WEB;
                        break;

                    case MENU_PHP:
                        syntaxId = SyntaxTool.Language.ID_PHP;
                        break;

                    case MENU_JS:
                        syntaxId = SyntaxTool.Language.ID_JS;
                        break;
                }
                // Setting the same text again triggers a full pass with the new language, or
                // strips every span when it is off.
                setSource(editSrc.getText(), false);
            }
        });
        dialog.create().show();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Debounces edits: each change cancels the pending partial pass and schedules a new one,
        // so continuous typing highlights only 500 ms after the last change. Nothing is scheduled
        // while highlighting is off.
        if (syntaxId != SyntaxTool.Language.ID_NO) {
            if (updateHandler != null) {
                updateHandler.removeCallbacks(updateRunnable);
                editable = s;
                updateHandler.postDelayed(updateRunnable, 500);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Save-as result: keeps the name chosen in the dialog, uses the picked directory, and
        // writes there.
        if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            String filename = sourceFile != null ? sourceFile.getName() : DEFAULT_FILENAME;
            String dirPath = data.getStringExtra("dir_path");
            sourceFile = new File(dirPath, filename);
            saveFile(sourceFile, getText());
        }

        // Open result: the language comes from the path through getLanguageType before the file is
        // read.
        if (requestCode == 505 && resultCode == Activity.RESULT_OK) {
            // The result arrives before the fragment resumes, so this flag stops onResume from
            // loading arguments or the last session over the file.
            ignoredArgs = true;
            String dirPath = data.getStringExtra("dir_path");
            syntaxId = SyntaxTool.getLanguageType(dirPath);
            openFromFile(dirPath);
        }

        if (requestCode == SRC_REQUEST && resultCode == Activity.RESULT_OK) {
            ignoredArgs = true; acceptIntent(data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces any items already in the menu with menu_source.
        menu.clear();
        inflater.inflate(R.menu.menu_source, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The handler, taskers and SourceTool are built here, so the other callbacks depend on
        // this running first.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.src_view, container, false);
        textPath = (TextView) view.findViewById(R.id.source_filename);

        editSrc = (SourceEditor) view.findViewById(R.id.source_text);
        // A paste re-sets the whole text to get a full highlight pass, since pasted text can reach
        // past the region a partial pass covers.
        editSrc.setOnCutCopyPasteListener(new SourceEditor.OnPasteListener() {
            @Override
            public void onPaste() {
                setSource(getText(), true);
            }
        });
        editSrc.addTextChangedListener(this);

        // Each new view starts with arguments allowed to load.
        ignoredArgs = false;
        updateHandler = new Handler();
        setHasOptionsMenu(true);
        sourceTool = new SourceTool(this);
        writeThread = new Tasker(); readThread = new Tasker();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending highlight passes are dropped, queued file tasks are cancelled and any download
        // is stopped.
        if (updateHandler != null) {
            updateHandler.removeCallbacks(updateRunnable);
            updateHandler.removeCallbacks(setRunnnable);
        }
        if (readThread != null) readThread.cancel();
        if (writeThread != null) writeThread.cancel();
        if (sourceTool != null) sourceTool.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_open) {
            Intent intent = new Intent(context, DirDialog.class);
            intent.putExtra("dir_title", getString(R.string.app_open));
            intent.putExtra("dir_open", 1);
            intent.putExtra("dir_path", Utils.getSDPath());
            // Uses request 505, handled by the open branch of onActivityResult.
            startActivityForResult(intent, 505);
        }

        // Sends the current text as extra_html, or an empty extra_host when there is no text; the
        // result returns through SRC_REQUEST.
        if (id == R.id.action_preview) {
            String source = getText();
            Intent intent = new Intent(context, Browser.class);
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra("extra_html", source);
            } else {
                intent.putExtra("extra_host", "");
            }
            startActivityForResult(intent, SRC_REQUEST);
        }

        if (id == R.id.action_src_save) {
            if (sourceFile == null) {
                showSaveAsDialog();
            } else {
                saveFile(sourceFile, getText());
            }
        }

        if (id == R.id.action_src_as) {
            showSaveAsDialog();
        }

        if (id == R.id.action_src_syntax) {
            showSetSyntaxDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        String source = getText();
        // An empty path is stored when no file is set, so openLastSource skips the path step.
        String absolutePath = sourceFile != null ? sourceFile.getAbsolutePath() : "";
        Utils.writeString("src_txt", source);
        Utils.writeString("src_path", absolutePath);
        Utils.writeInt("src_lid", syntaxId.ordinal());
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle extras = getArguments();
        // Fragment arguments are applied once and then cleared, unless an activity result has just
        // loaded content, in which case that one resume is skipped and the flag is cleared.
        if (!ignoredArgs) {
            // Arguments follow the same priority as acceptIntent, except that the final fallback
            // restores the last session.
            if (extras != null) {
                String httpHTML = extras.getString("extra_html");
                String httpHost = extras.getString("extra_host");
                String dirPath = extras.getString("dir_path");
                // Same ordinal rule as in acceptIntent.
                syntaxId = SyntaxTool.Language.values()
                        [extras.getInt("extra_lid", 0)];

                if (!TextUtils.isEmpty(httpHost)) {
                    downloadSource(httpHost);
                } else if (!TextUtils.isEmpty(dirPath)) {
                    openFromFile(dirPath);
                } else if (!TextUtils.isEmpty(httpHTML)) {
                    setSource(httpHTML, false);
                } else {
                    openLastSource();
                }
                // Clearing the bundle leaves it non-null but empty, so on later resumes every
                // lookup returns null and the final fallback restores the last session.
                extras.clear();

            } else {
                ignoredArgs = false;
                openLastSource();
            }
        } else {
            // The skip lasts for exactly one resume.
            ignoredArgs = false;
        }
    }

    @Override
    public void onTaskFinish() {
        // UI changes go through inMain, so these callbacks can run on any thread.
        inProgress = false;
        inMain(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
            }
        });
    }

    @Override
    public void onTaskStart() {
        inProgress = true;
        inMain(new Runnable() {
            @Override
            public void run() {
                showProgress(true);
            }
        });
    }

    @Override
    public void onTaskUpdate(final String html) {
        inMain(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(html)) {
                    setSource(html, false);
                }
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
