/*
 * Edits a remote FTP file through a local copy: the activity reads the site, remote directory,
 * file name and copy path from its launch intent, loads the copy into an AEView editor, and hands
 * saving to EditorTextSaver. Uploads are tracked in the static pendingTransfers map keyed by the
 * copy's absolute path, so a recreated or restarted activity finds its transfer in onStart, and
 * onTransferFinished handles each finished one once. transferListener is registered only between
 * onStart and onStop. Unsaved edits go to a per-file draft in onStop, and editStamp, kept across
 * recreation, follows the remote version returned by the latest successful upload.
 */
package webtools.ddm.com.webtools.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import app.editor.AEViewMode;

import com.belromex.aeview.AEView;
import com.belromex.dirdialog.DirDialogFiles;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdGate;
import unnamed.AppUtils2;
import unnamed.AEViewConfig;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.BackPressedCallback2;
import unnamed.EditorDialogListener;
import unnamed.EditorTextSaver;
import unnamed.EditorListener;
import unnamed.EditorUtils;
import unnamed.FileChooserContract;
import unnamed.FindReplaceController;
import unnamed.LayoutUtils;
import unnamed.ServerConfig;
import unnamed.TransferQueue;
import unnamed.EditorDraftTask;
import unnamed.TaskRunner;
import unnamed.ToastUtils;
import unnamed.TransferTask;
import unnamed.WebViewClientWrapper;

import webtools.ddm.com.webtools.R;

public class FTPEditor extends ToolActivity {
    /** Runs the editor's file work (draft reads and writes) one task at a time. */
    public static final TaskRunner defaultOptions = new TaskRunner((byte) 1, 0);
    /**
     * Same instance as defaultOptions, so work submitted under either name goes to one queue.
     */
    public static final TaskRunner taskRunner = defaultOptions;
    /**
     * Shared by all instances of the activity, so an upload started before a configuration change
     * is still found by the next instance; entries leave here in onTransferFinished or when the
     * activity really finishes.
     */
    public static final ConcurrentHashMap<String, TransferTask> pendingTransfers = new ConcurrentHashMap<>();

    /**
     * Registered with the transfer queue only between onStart and onStop, so transfer events reach
     * this activity only while it is started.
     */
    public final EditorListener transferListener = new EditorListener(this, (byte) 0);

    public ServerConfig ftpSession;
    public String editDir;
    public String editName;
    public File editFile;
    /**
     * Remote version the local copy is based on; onTransferFinished replaces it after each
     * successful upload.
     */
    public String editStamp;
    /**
     * Text of the last upload, compared after success with the current editor text to tell whether
     * every edit is now saved.
     */
    public String uploadedText;
    public FindReplaceController menuHelper;
    public CircularProgressIndicator progressIndicator;
    public AEView editor;

    public String draftText;
    /**
     * saving blocks a second save until onTransferFinished clears it; loaded is reset on every
     * editor page load; keepDraft, when set, stops onStop from writing a draft; closing marks a
     * draft read still in flight.
     */
    public boolean saving, loaded, keepDraft, closing;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ftp_editor);

        View mainView = findViewById(R.id.root_layout);
        AppUtils2.applyInsets(this, mainView, false);

        Intent intent = getIntent();
        ftpSession = FTPSession.siteFromIntent(intent);
        editDir = intent.getStringExtra("extra_ftp_edit_dir");
        editName = intent.getStringExtra("extra_ftp_edit_name");
        // A recreated activity prefers its saved stamp, because the intent still carries the stamp
        // from launch and an upload may have moved it on since.
        if (savedInstanceState != null) {
            editStamp = savedInstanceState.getString("ftp_edit_stamp");
        } else {
            editStamp = intent.getStringExtra("extra_ftp_edit_stamp");
        }

        String editCopy = intent.getStringExtra("extra_ftp_edit_copy");
        // Without a site, a file name and a copy path there is nothing to edit, so the activity
        // closes before any view is set up.
        if(ftpSession == null || TextUtils.isEmpty(editName) ||
                TextUtils.isEmpty(editCopy)) {
            finish();
            return;
        }

        editFile = new File(editCopy);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            progressIndicator = (CircularProgressIndicator)getLayoutInflater()
                    .inflate(R.layout.action_progress, null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(progressIndicator);
            actionBar.setTitle(editName);
            actionBar.setSubtitle(editDir);
        }

        AEViewConfig config = new AEViewConfig();
        config.nightMode = ToolActivity.isNightMode();
        config.fontFamily = "monospace";
        config.tabSize = 2;
        config.showLineNumbers = true;
        config.autoIndent = true;
        config.fontSize = FindReplaceController.getFontSize();
        config.wrapLines = FindReplaceController.isWrapLines();

        editor = findViewById(R.id.editor_text);
        editor.setMode(AEViewMode.AEVIEW_MODE_WEB);
        editor.setConfig(config);
        final AEView view = editor;
        // Every (re)load of the editor page resets the state; once the page is ready the local
        // copy is read into it.
        WebViewClientWrapper.PageListener holder = visible -> {
            loaded = false;
            closing = false;
            invalidateOptionsMenu();
            if (visible) {
                setProgressVisible(true);
                DirDialogFiles.openTextFile(this, editFile.getAbsolutePath(), null, new FileChooserContract(this, (byte) 9));
            }
        };
        // The editor's own WebViewClient is wrapped rather than replaced, so its handling stays
        // while page loads are also reported to holder.
        WebView webView = FindReplaceController.findWebView(view);
        if (webView != null) {
            WebViewClient orig = webView.getWebViewClient();
            webView.setWebViewClient(new WebViewClientWrapper(orig, view, webView, 0L, 0, holder));
        }
        // Undo state changes rebuild the menu, so undo and redo enablement follows the editor.
        editor.setOnUndoStateListener(this::invalidateOptionsMenu);
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback2(this, (byte) 2));

        menuHelper = new FindReplaceController(this, this, mainView, editor, true);

        // Stays visible until the local copy has been read into the editor.
        setProgressVisible(true);

        DirDialogFiles.openTextFile(this, editFile.getAbsolutePath(), null, new FileChooserContract(this, (byte) 9));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AEViewMode web = AEViewMode.AEVIEW_MODE_WEB;
        AEViewMode text = AEViewMode.AEVIEW_MODE_TEXT;
        getMenuInflater().inflate(R.menu.menu_ftp_editor, menu);
        // Save, undo and redo stay disabled until the text has loaded; undo and redo then follow
        // the active mode's view, and a mode other than text or web leaves them off.
        boolean canEdit = editor != null && loaded;
        menu.findItem(R.id.action_editor_save).setEnabled(canEdit);
        menu.findItem(R.id.action_editor_undo).setEnabled(canEdit && (editor.mode == text ?
                editor.textView.canUndo : editor.mode == web ? editor.webView.canUndo : false));
        menu.findItem(R.id.action_editor_redo).setEnabled(canEdit && (editor.mode == text ?
                editor.textView.canRedo : editor.mode == web ? editor.webView.canRedo : false));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // While closing is set, the draft read begun in onStop is still pending and its callback
        // releases the editors once the activity is destroyed, so they are not released here.
        if(editor != null && !closing) {
            editor.releaseEditors();
        }
        // Only a real finish forgets the pending upload; on a configuration change the entry stays
        // for the new instance.
        if(isFinishing() && editFile != null) {
            pendingTransfers.remove(editFile.getAbsolutePath());
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            confirmExit();
            return true;
        } else if(id == R.id.action_editor_save) {
            // A second tap while an upload is pending is ignored, since saving stays true until
            // onTransferFinished clears it.
            if(loaded && !saving) {
                saving = true;
                setProgressVisible(true);

                editor.readText(new EditorTextSaver(this, false));
                return true;
            }
        } else if(id == R.id.action_editor_undo) {
            if(editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
                editor.textView.performUndoRedo(true);
                return true;
            } else if(editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
                // In web mode undo runs through the page's script bridge, and nothing happens when
                // the page has no bridge.
                editor.webView.evaluateJavascript("if(window.bridge) { bridge.undo(); }", null);
                return true;
            }
        } else if(id == R.id.action_editor_redo) {
            if(editor.mode == AEViewMode.AEVIEW_MODE_TEXT) {
                editor.textView.performUndoRedo(false);
                return true;
            } else if(editor.mode == AEViewMode.AEVIEW_MODE_WEB) {
                editor.webView.evaluateJavascript("if(window.bridge) { bridge.redo(); }", null);
                return true;
            }
        } else if(menuHelper == null || !menuHelper.handleMenuItem(item)) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ftp_edit_stamp", editStamp);
    }

    @Override
    public final void onStart() {
        super.onStart();
        TransferQueue.getDefault().addTransferListener(transferListener);
        // An upload may end while the activity is stopped and its listener removed; a finished
        // task is handled now, and a running one restores the busy state so save stays blocked.
        TransferTask pending = pendingTransfers.get(editFile.getAbsolutePath());
        if(pending != null) {
            if(pending.done) {
                onTransferFinished(pending);
            } else {
                saving = true;
                setProgressVisible(true);
            }
        }
        if(menuHelper != null) {
            menuHelper.applyEditorConfig();
        }
    }

    @Override
    public final void onStop() {
        TransferQueue.getDefault().listeners.remove(transferListener);
        // Keep unsaved edits as a local draft
        if(loaded && !keepDraft && !closing && editor.canUndo()) {
            File draftFile = draftFile();
            // Captured now so the draft records the remote version it was based on, even if
            // editStamp changes before the callback runs.
            String stamp = editStamp;
            closing = true;
            // The draft (stamp, newline, text) is written off the UI thread unless the edits were
            // dropped meanwhile.
            editor.readText(text -> {
                closing = false;
                // If onDestroy ran while the text was being read, it skipped releasing the editors
                // because closing was set, so the callback does it.
                if (isDestroyed()) {
                    editor.releaseEditors();
                }
                if (text != null && !keepDraft) {
                    defaultOptions.submit(new EditorDraftTask((Object) draftFile, text, (Object) stamp, (byte) 4));
                }
            });
        }
        super.onStop();
    }

    public final void onTransferFinished(TransferTask task) {
        String key = editFile.getAbsolutePath();
        // remove(key, task) succeeds only while the map still holds this very task, so a
        // completion seen both through the listener and in onStart, or one already replaced, is
        // handled once.
        if(pendingTransfers.remove(key, task)) {
            saving = false;
            setProgressVisible(false);
            if(task.succeeded) {
                // Later uploads are based on the server version this upload produced.
                editStamp = task.remoteStamp;
                if(uploadedText != null) {
                    // When the text still equals what was uploaded, it is saved: no longer
                    // changed, and its draft goes.
                    final String uploaded = uploadedText;
                    // The text is read again because typing may have gone on during the upload; if
                    // it differs, the changed flag and the draft stay.
                    editor.readText(text -> {
                        if (TextUtils.equals(text, uploaded)) {
                            editor.setTextChanged(false);
                            defaultOptions.submit(() -> draftFile().delete());
                        }
                    });
                }
                // Tells the launching screen that the remote file was changed.
                setResult(Activity.RESULT_OK);
                String strOk = getString(R.string.app_uploaded);
                int gateState = AdGate.state;
                ToastUtils.show(strOk + " " + editName);
            } else if(task.conflict) {
                // The server copy changed since editStamp; the question about overwriting it is
                // shown only when AdGate.isActive returns true.
                boolean immortalApp = AdGate.isActive(this);
                if (immortalApp) {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                    AlertParams params = (AlertParams) dialog.params;
                    params.title = editName;
                    params.message = getString(R.string.app_ftp_changed_q);
                    dialog.setPositiveButton(getString(R.string.app_rewrite), new EditorDialogListener(this, (byte) 1));
                    dialog.setNegativeButton(getString(R.string.app_cancel), null);
                    dialog.show();
                }
            } else if(!task.cancelled) {
                String strErr = getString(R.string.app_err_upl);
                int gateState = AdGate.state;
                ToastUtils.show(strErr + " " + editName);
            }
        }
    }

    public final void showText(String source) {
        // With highlighting on, the text goes in together with the local file's Uri; otherwise the
        // syntax is set to none and the text is set as plain text.
        if(FindReplaceController.isSyntaxHighlighting()) {
            editor.setSource(source, Uri.fromFile(editFile));
        } else {
            editor.setSyntax(EditorUtils.forLanguage(this,"none"));
            editor.setText(source);
        }
        // Freshly loaded text counts as unchanged, so no draft or discard question follows from
        // the load alone.
        editor.setTextChanged(false);
    }

    /** The local file holding the unsaved draft of this remote file. */
    public final File getLocalFile() {
        return draftFile();
    }

    /**
     * Only toggles the progress indicator; the saving flag is left as it is.
     */
    public final void setSavingState(boolean busy) {
        setProgressVisible(busy);
    }

    public final void setProgressVisible(boolean show) {
        // The indicator exists only when the activity has an action bar, so without one this does
        // nothing.
        if(progressIndicator != null) {
            LayoutUtils.setVisible(progressIndicator, show);
        }
    }

    public final void confirmExit() {
        boolean immortalApp;
        // Leaves at once when there is no editor, nothing to undo, or AdGate.isActive returns
        // false; otherwise asks before discarding the edits.
        if(editor == null || !editor.canUndo() ||
                !(immortalApp = AdGate.isActive(this))) {
            finish();
            return;
        }

        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        final String strMessage = getString(R.string.app_discard_q);
        AlertParams params = (AlertParams) dialog.params;
        params.message = strMessage;
        dialog.setPositiveButton(getString(R.string.app_yes), new EditorDialogListener(this, (byte) 2));
        dialog.setNegativeButton(getString(R.string.app_no), null);
        dialog.show();
    }

    // Draft name is derived from the server and the remote file path
    public final File draftFile() {
        // Fields are joined with newlines and hashed into a name-based UUID, so one host, port,
        // user, directory and name always map to the same file under ftp_drafts, while the same
        // path on port 21 and on port 2121 gives two drafts.
        String sessionKey = ftpSession.host + "\n" + ftpSession.port +
                "\n" + ftpSession.user + "\n" + editDir + "\n" + editName;
        UUID id = UUID.nameUUIDFromBytes(
                sessionKey.getBytes(StandardCharsets.UTF_8));
        return new File(new File(getFilesDir(), "ftp_drafts"), id.toString());
    }
}
