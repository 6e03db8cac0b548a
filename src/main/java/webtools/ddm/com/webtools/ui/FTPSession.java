/*
 * Runs one FTP browsing screen. An intent supplies a server config, connect() replaces any
 * existing FtpClient with a new one, and the TransferListener callbacks below receive log lines,
 * status text and directory entries, then hand UI work to TaskRunner.runOnUi. Several views draw
 * their state from shared fields: the file list and its selection set, a breadcrumb row built from
 * the current path, a transfer panel drawn from a snapshot of the global TransferQueue, and a
 * folder bar that offers paste for cut paths or upload for pending URIs. Downloads go to a
 * per-site local mirror or to a fresh cache folder, and uploads come from picked URIs; file names
 * are checked first, and a dialog asks before an existing target is touched. isConnected() gates
 * most remote actions, the transfer listener is registered only between onStart and onStop, and
 * onDestroy disconnects and detaches this screen from queued tasks.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppAlertDialog;
import unnamed.AppState;
import unnamed.AppUtils2;
import unnamed.BackPressedCallback2;
import unnamed.ActivityResultHandler;
import unnamed.CacheCleaner;
import unnamed.CancelTransferListener;
import unnamed.ClickListenerDispatch;
import unnamed.CloseClickListener;
import unnamed.ConflictResolver;
import unnamed.DelayedCallback;
import unnamed.DismissClickListener;
import unnamed.ScreenUpdateTask;
import unnamed.FileAction;
import unnamed.FileItemListener;
import unnamed.LocalFileListener;
import unnamed.FileAdapter;
import unnamed.FileChooserContract;
import unnamed.FtpClient;
import unnamed.FtpDialogClickListener;
import unnamed.HistoryAutoCompleteAdapter;
import unnamed.HistoryStore;
import unnamed.PathClickListener;
import unnamed.KeepAliveAction;
import unnamed.PasswordCipher;
import unnamed.PathLongClickListener;
import unnamed.PermissionApplier;
import unnamed.PermissionFlags;
import unnamed.ProgressViewHelper;
import unnamed.RemoteFile;
import unnamed.RemoteFileHandle;
import unnamed.ReplaceChoiceListener;
import unnamed.ScrollListener;
import unnamed.ServerConfig;
import unnamed.TransferQueue;
import unnamed.SitePrefs;
import unnamed.SortDialogListener;
import unnamed.StatusRunnable;
import unnamed.StorageChoiceListener;
import unnamed.SuggestionClickListener;
import unnamed.TransferStartedTask;
import unnamed.TaskRunner;
import unnamed.ToastUtils;
import unnamed.TransferListener;
import unnamed.TransferStarter;
import unnamed.TransferStateListener;
import unnamed.TransferTask;
import unnamed.UiRunnable;

import webtools.ddm.com.webtools.R;

/**
 * connect() passes this activity into each new FtpClient. The TransferListener methods further
 * down accept log lines, status text and directory entries, and post their UI updates through
 * TaskRunner so views are touched only from the main thread.
 */
public class FTPSession extends ToolActivity implements View.OnClickListener, TransferListener {
    /**
     * Fallback for the "add_site_mode" extra in siteFromIntent when the intent does not carry one.
     */
    public static final int defaultMode = 0;
    public FtpClient ftpClient;
    public ServerConfig site;
    public HistoryStore inputHistory;
    public HistoryAutoCompleteAdapter suggestionAdapter;
    public MenuItem stopMenuItem;
    public boolean useAppStorage;
    public boolean backEnabled;
    public boolean useEditor;
    /**
     * Decides what the stop menu item shows and does: when true it offers and performs connect(),
     * otherwise it stops the session. It is read here but assigned outside the methods of this
     * file.
     */
    public boolean canReconnect;
    /**
     * Set to true in onEntriesReady and required by isConnected, so a client that is open but has
     * not yet delivered entries still counts as not connected.
     */
    public boolean connected;
    public final AtomicBoolean spareFlag = new AtomicBoolean();
    public AppAlertDialog replaceDialog;
    public AppAlertDialog downloadDialog;
    /**
     * Local download root, read from the "ftp_local_dir" preference in onCreate. downloadFiles
     * checks that it is a valid, writable path before using it and otherwise falls back or asks
     * for storage access.
     */
    public String localDir;
    /**
     * Session log shared by appendLog, setLog and the log menu item. Every access is synchronized
     * on this builder, and appendLog keeps its length capped.
     */
    public final StringBuilder logBuffer = new StringBuilder();
    public RecyclerView filesList;
    public FloatingActionButton addButton;
    public ImageButton upButton;
    public TextView statusText;
    public TextView emptyText;
    public LinearLayout pathLayout;
    public android.widget.HorizontalScrollView pathScroll;
    public TextView infoText;
    public LinearLayout transfersPanel;
    public LinearLayout transfersList;
    public TextView transfersMore;
    public LinearLayout folderBar;
    public TextView folderBarText;
    public Button folderBarOk;
    public FileAdapter fileAdapter;
    public TaskRunner taskRunner;
    public SwipeRefreshLayout refreshLayout;
    public CircularProgressIndicator actionProgress;
    /**
     * Path whose breadcrumbs onConfigurationChanged rebuilds. While it is null the crumb row is
     * left empty after a configuration change.
     */
    public String currentPath;
    public String searchQuery;
    /**
     * Maps the absolute path of each cache file requested by downloadFile to the FileAction to run
     * for it. It is a concurrent map so it can be read off the UI thread.
     */
    public final ConcurrentHashMap pendingDownloads = new ConcurrentHashMap<>();
    public Bundle extras;
    /**
     * Mirrors the adapter's own selectionMode flag. onCreateOptionsMenu reads this copy to pick
     * the menu, while the other methods read the adapter's flag, so clearSelection resets both
     * together.
     */
    public boolean selectionMode = false;
    /**
     * Number of entries in the open folder. -1 means no listing has been counted yet, which is why
     * onConfigurationChanged redraws the info line only for values of zero or more.
     */
    public int itemCount = -1;
    public long totalSize;
    /**
     * Upload URIs carried in by the launching intent under "extra_upload". While non-empty (and no
     * cut is pending), updateFolderBar offers to upload them into the current folder.
     */
    public ArrayList pendingUploads;
    /**
     * Full remote paths collected by cutFiles. They take priority over pending uploads in the
     * folder bar, and every call to cutFiles or handleIntent replaces or clears the list.
     */
    public ArrayList cutPaths;
    public DividerItemDecoration itemDecoration;
    public ArrayList spareList;
    /**
     * Title shown outside selection mode. onCreate takes it from the activity title, and
     * onConfigurationChanged resets it from R.string.app_ftp.
     */
    public CharSequence baseTitle;
    /**
     * Registered with the global TransferQueue in onStart and removed in onStop, so queue updates
     * reach this screen only while it is visible.
     */
    public final TransferStateListener transferListener = new TransferStateListener(this, (byte) 1);
    /**
     * The launchers are created as field initializers so registration happens before the activity
     * is started, which ActivityResult registration requires.
     */
    public final ActivityResultLauncher<Intent> uploadPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, (byte) 13)::onActivityResult);
    public final ActivityResultLauncher<Uri> directoryPicker = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new FileChooserContract(this, (byte) 10));
    public final ActivityResultLauncher<String[]> filePicker = registerForActivityResult(new ActivityResultContracts.OpenMultipleDocuments(), uris -> {
        // Nothing is uploaded for an empty pick (the multi-document contract returns an empty list
        // when the user cancels) or when the session is not connected. The connection check also
        // guarantees ftpClient is non-null before handleUploadUris is called.
        if (uris != null && !uris.isEmpty() && isConnected()) {
            handleUploadUris(uris);
        }
    });

    /**
     * Builds a ServerConfig from launch extras and returns null only when "extra_host" is missing
     * or empty. Anonymous sites use the two-argument constructor and ignore the username and
     * password extras. For example, with no "add_site_mode" extra, mode becomes defaultMode, 0.
     */
    public static ServerConfig siteFromIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("extra_host");
        String stringExtra2 = intent.getStringExtra("extra_username");
        String stringExtra3 = intent.getStringExtra("extra_password");
        String stringExtra4 = intent.getStringExtra("add_site_name");
        boolean booleanExtra = intent.getBooleanExtra("add_site_sec", false);
        if (TextUtils.isEmpty(stringExtra)) {
            return null;
        }
        // Host and port are both taken from the single "extra_host" string. 21, the standard FTP
        // control port, is passed as the fallback value for the port.
        String host = AppUtils2.extractHost(stringExtra);
        int port = AppUtils2.parseIntOr(21, AppUtils2.extractPort(stringExtra));
        boolean booleanExtra2 = intent.getBooleanExtra("add_site_anon", false);
        boolean booleanExtra3 = intent.getBooleanExtra("add_site_imp", false);
        ServerConfig config = booleanExtra2 ? new ServerConfig(host, port) : new ServerConfig(host, port, stringExtra2, stringExtra3);
        config.name = stringExtra4;
        config.implicit = booleanExtra3;
        config.secure = booleanExtra;
        config.mode = intent.getIntExtra("add_site_mode", defaultMode);
        return config;
    }

    public final void connect() {
        // Offline or invalid-host launches end the activity rather than leaving an empty screen
        // open.
        if (!AppUtils2.isOnline()) {
            ToastUtils.show(getString(R.string.app_online_fail));
            finish();
        } else {
            ServerConfig config = site;
            if (config != null && AppUtils2.isValidHost(config.host)) {
                FtpClient ftpClient = this.ftpClient;
                // Any previous client receives KeepAliveAction tag 4 on its own worker before it
                // is replaced; disconnect() submits the same tag before dropping its client.
                if (ftpClient != null) {
                    ftpClient.worker.submit(new KeepAliveAction(ftpClient, (byte) 4));
                }
                // The connected flag is not reset here, so isConnected reflects the new client
                // only once it reports isOpen.
                FtpClient ftpClient2 = new FtpClient(this, this.site, false, null);
                this.ftpClient = ftpClient2;
                // The started flag makes sure the start action with tag 2 is submitted no more
                // than once for this client.
                if (!ftpClient2.started) {
                    ftpClient2.started = true;
                    ftpClient2.worker.submit(new KeepAliveAction(ftpClient2, (byte) 2));
                }
            } else {
                ToastUtils.show(getString(R.string.app_inv_host));
                finish();
            }
        }
    }

    public final void disconnect() {
        // The client reference is cleared after its shutdown action is queued, so isConnected
        // returns false immediately, even while the worker is still finishing.
        FtpClient ftpClient = this.ftpClient;
        if (ftpClient != null) {
            ftpClient.worker.submit(new KeepAliveAction(ftpClient, (byte) 4));
            this.ftpClient = null;
        }
        TaskRunner taskRunner = this.taskRunner;
        // taskRunner is only created at the end of onCreate, so it can still be null if disconnect
        // runs earlier.
        if (taskRunner != null) {
            taskRunner.shutdown();
        }
    }

    public final void refresh() {
        // Reloads the folder the client reports as current. setLoading(true) shows the action-bar
        // spinner until a later setLoading(false), which also stops the swipe-refresh animation.
        if (isConnected()) {
            setLoading(true);
            FtpClient ftpClient = this.ftpClient;
            ftpClient.openDir(ftpClient.currentPath);
            return;
        }
        String string = getString(R.string.app_ftp_nc);
        int haptic = AppUtils2.hapticFeedback;
        ToastUtils.show(string);
    }

    public final boolean isConnected() {
        FtpClient ftpClient = this.ftpClient;
        // All three conditions are needed: a client object, an open client, and the connected flag
        // set by onEntriesReady.
        return ftpClient != null && ftpClient.isOpen() && this.connected;
    }

    public final void openFile(File file) {
        try {
            String extractMimeTypeFromFile = DirDialogUtils.extractMimeTypeFromFile(file);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The content URI comes from this app's FileProvider, whose authority is the package
            // name plus ".provider". The read-grant flag lets the receiving app open a file it
            // could not otherwise access.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", file), TextUtils.isEmpty(extractMimeTypeFromFile) ? "*/*" : extractMimeTypeFromFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With the editor preference on, the VIEW intent is started directly, leaving the
            // choice to the system; otherwise an explicit chooser titled with R.string.app_open is
            // shown.
            if (this.useEditor) {
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                return;
            }
            startActivity(Intent.createChooser(intent, getString(R.string.app_open)));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        } catch (Exception e) {
            String string = getString(R.string.app_error);
            ToastUtils.show(string);
        }
    }

    public final void downloadFile(String str, FileAction downloadCallback) {
        if (!isConnected()) {
            String string = getString(R.string.app_ftp_nc);
            int haptic = AppUtils2.hapticFeedback;
            ToastUtils.show(string);
            return;
        }
        // Each download gets its own folder under cache/ftp, named by System.nanoTime() in base 36
        // (a time of 1000 gives "rs"), so equal remote names from separate calls never collide.
        // CacheCleaner in onCreate is run over this same cache/ftp folder.
        File file = new File(new File(getCacheDir(), "ftp"), Long.toString(System.nanoTime(), 36));
        File file2 = new File(file, str);
        // Empty names, names with NUL characters, and names for which FtpClient.isInside says the
        // target is not inside the new folder are all refused before anything is queued.
        if (TextUtils.isEmpty(str) || str.indexOf('\0') >= 0 || !FtpClient.isInside(file, file2)) {
            String string = getString(R.string.app_ftp_bad_name);
            ToastUtils.show(string);
            return;
        }
        // The callback is stored under the absolute local path before the transfer is queued, so
        // it is already in the map when the transfer starts.
        this.pendingDownloads.put(file2.getAbsolutePath(), downloadCallback);
        this.ftpClient.transfer(4, file2, str);
    }

    public final void appendLog(String str) {
        synchronized (this.logBuffer) {
            // Entries are separated by a leading newline, so the buffer starts with a blank line
            // after the first append following setLog("").
            this.logBuffer.append("\n").append(str);
            // Keep only the last million characters of the log
            if (this.logBuffer.length() > 1000000) {
                // Only the oldest characters are trimmed. For example, a length of 1,000,010
                // deletes the first 10, leaving exactly 1,000,000.
                this.logBuffer.delete(0, this.logBuffer.length() - 1000000);
            }
        }
    }

    public final void setLog(String str) {
        synchronized (this.logBuffer) {
            // Replaces the whole log rather than appending. onTransferStarted uses it to restart
            // the log, and a successful return from the log screen uses it to clear the log.
            this.logBuffer.setLength(0);
            this.logBuffer.append(str);
        }
    }

    public final void confirmExit() {
        if (isConnected()) {
            // If the activity is already finishing, nothing is shown and the session is left as it
            // is.
            if (!AppUtils2.isAlive(this)) {
                return;
            }
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
            alertParams.title = getString(R.string.app_name);
            alertParams.message = getString(R.string.app_qftp_close);
            alertDialogBuilder.setNegativeButton(getString(R.string.app_no), null);
            // The dialog cannot be dismissed by tapping outside it, so the only way out is an
            // explicit yes or no.
            alertParams.cancelable = false;
            alertDialogBuilder.setPositiveButton(getString(R.string.app_yes), new ActionClickListener(this, (byte) 1));
            alertDialogBuilder.build().show();
            return;
        }
        disconnect();
        // With no live session there is nothing to confirm, so cleanup and close happen at once.
        finish();
    }

    public final void downloadFiles(List list) {
        File file = new File(this.localDir);
        // The configured folder is used only when it is a valid path and writable. Otherwise the
        // app's own Downloads folder is used when useAppStorage is set, and failing that the user
        // gets either an error or a storage choice dialog.
        if (!AppUtils2.isValidPath(this.localDir) || !file.canWrite()) {
            if (this.useAppStorage) {
                // getExternalFilesDir can return null when shared storage is unavailable, so
                // internal files/Downloads is the second fallback.
                file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (file == null) {
                    file = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
                }
            } else {
                // On API 30 and above, all-files access is checked; on older versions,
                // WRITE_EXTERNAL_STORAGE is checked (0 is PERMISSION_GRANTED). If access is
                // already granted, the folder itself is unusable and only an error is shown.
                if (Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager() : ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    ToastUtils.show(getString(R.string.app_ftp_dir_err));
                } else {
                    // The list is copied before being handed to the dialog listeners, so a later
                    // change to the caller's list cannot alter what is downloaded once a storage
                    // option is picked.
                    ArrayList arrayList = new ArrayList(list);
                    if (AppUtils2.isAlive(this)) {
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                        AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                        alertParams.title = getString(R.string.app_storage_title);
                        String c0 = this.localDir;
                        File externalFilesDir2 = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        alertParams.message = getString(R.string.app_storage_msg, new Object[]{c0,
                                (externalFilesDir2 == null ? new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS)
                                : externalFilesDir2).getAbsolutePath()});
                        alertDialogBuilder.setPositiveButton(getString(R.string.app_storage_allow), new StorageChoiceListener(this, arrayList, (byte) 0));
                        alertDialogBuilder.setNegativeButton(getString(R.string.app_storage_app_dir), new StorageChoiceListener(this, arrayList, (byte) 1));
                        alertDialogBuilder.show();
                    }
                }
                // Clearing file skips the download below; the StorageChoiceListener attached above
                // receives the copied list for when the user picks an option.
                file = null;
            }
        }
        if (file != null) {
            HashMap hashMap = new HashMap();
            for (String str : (List<String>) list) {
                if (this.site != null) {
                    // Every file goes under a folder named after the site, passed through
                    // AppUtils2.safeName, inside the chosen download root.
                    File file3 = new File(file, AppUtils2.safeName(this.site.name));
                    String remotePath = this.ftpClient.currentPath;
                    File target;
                    // Names that are empty, ".", "..", or contain slashes, backslashes or NUL get
                    // no target, so they are dropped from a batch or rejected when downloaded
                    // alone.
                    if (!TextUtils.isEmpty(str) && !str.equals(".") && !str.equals("..") && str.indexOf('/') < 0 && str.indexOf('\\') < 0 && str.indexOf('\0') < 0) {
                        // Mirror the remote directory locally, skipping unsafe path segments
                        File dir = file3;
                        if (remotePath != null) {
                            // Each remote path segment becomes a local folder, skipping empty,
                            // ".", ".." and unsafe segments. For example, remote path
                            // "/pub/../data" and name "a.txt" give root/site/pub/data/a.txt.
                            for (String str2 : remotePath.split("/")) {
                                if (!str2.isEmpty() && !str2.equals(".") && !str2.equals("..") && str2.indexOf('\\') < 0 && str2.indexOf('\0') < 0) {
                                    dir = new File(dir, str2);
                                }
                            }
                        }
                        target = new File(dir, str);
                        // As a final check, any target for which FtpClient.isInside says it is
                        // outside the site folder is dropped.
                        if (!FtpClient.isInside(file3, target)) {
                            target = null;
                        }
                    } else {
                        target = null;
                    }
                    if (target != null) {
                        hashMap.put(str, target);
                    }
                }
            }
            // Batches are handed over as one map without per-file prompts. Only a single file gets
            // an overwrite check or a confirmation dialog. Callers from the menu check first that
            // the selection is not empty.
            if (list.size() > 1) {
                this.ftpClient.downloadAll(hashMap);
            } else {
                File file5 = (File) hashMap.get(list.get(0));
                if (file5 != null) {
                    if (file5.exists()) {
                        // Mode 3 marks a download conflict; showReplaceDialog uses it to show the
                        // resume, open and remove buttons.
                        showReplaceDialog(3, file5, file5.getName());
                    } else if (AppUtils2.isAlive(this)) {
                        String name = file5.getName();
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                        AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                        alertParams.title = getString(R.string.app_download);
                        View inflate = getLayoutInflater().inflate(R.layout.download_view, (ViewGroup) null);
                        ((TextView) inflate.findViewById(R.id.dd_file_info)).setText(this.ftpClient.remoteInfo(name).summary(false));
                        ImageButton imageButton = (ImageButton) inflate.findViewById(R.id.button_dd_download);
                        imageButton.setOnClickListener(new LocalFileListener(this, imageButton, file5, (byte) 2));
                        ImageButton cancelButton = (ImageButton) inflate.findViewById(R.id.button_dd_cancel);
                        cancelButton.setOnClickListener(new DismissClickListener(this, cancelButton, (byte) 2));
                        alertParams.view = inflate;
                        // The dialog is kept in downloadDialog, which lets it be referenced after
                        // it is shown.
                        this.downloadDialog = alertDialogBuilder.show();
                    }
                } else {
                    // Reached when the only name was rejected above or no site is set, since the
                    // map then holds no target for it.
                    String string = getString(R.string.app_ftp_bad_name);
                    int haptic = AppUtils2.hapticFeedback;
                    ToastUtils.show(string);
                }
            }
            // After any download request, selection mode ends so the next action starts from a
            // clean selection.
            if (this.fileAdapter.selectionMode) {
                clearSelection();
            }
        }
    }

    public final boolean submitInput(EditText editText, HistoryStore historyStore) {
        String trim = editText.getText().toString().trim();
        // Returns false only for empty input, which is marked with an error on the field. A
        // disconnected session still returns true after its toast.
        if (trim.isEmpty()) {
            AppUtils2.setInputError(editText, getString(R.string.app_error_in));
            return false;
        } else if (isConnected()) {
            // Only non-empty input is saved to history, and only while connected.
            historyStore.add(trim);
            setLoading(true);
            this.ftpClient.openDir(trim);
            return true;
        } else {
            String string = getString(R.string.app_ftp_nc);
            ToastUtils.show(string);
            return true;
        }
    }

    public final void cutFiles(List list) {
        if (this.ftpClient != null && !list.isEmpty()) {
            String str = this.ftpClient.currentPath;
            // Each call replaces any earlier cut list. Names are joined with the client's current
            // folder, so the paths stay valid after navigating elsewhere to paste.
            this.cutPaths = new ArrayList<>();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                this.cutPaths.add(FtpClient.joinPath(str, (String) it.next()));
            }
            if (this.fileAdapter.selectionMode) {
                clearSelection();
            }
            // Shows the folder bar in its paste state, since cut paths take priority there.
            updateFolderBar();
        }
    }

    public final void clearSelection() {
        this.selectionMode = false;
        FileAdapter fileAdapter2 = this.fileAdapter;
        // The activity flag and the adapter flag are both reset, since different methods read
        // different copies.
        fileAdapter2.selectionMode = false;
        ((LinkedHashSet) fileAdapter2.selected).clear();
        fileAdapter2.notifyDataSetChanged();
        updateTitle();
        // Forces onCreateOptionsMenu to run again, which then inflates the normal menu in place of
        // the item-action menu.
        invalidateOptionsMenu();
    }

    public final void updateTitle() {
        FileAdapter fileAdapter2 = this.fileAdapter;
        // In selection mode the title shows the number of selected names, for example 3 selected
        // entries gives R.string.app_selected_count formatted with 3; otherwise baseTitle is
        // restored.
        setTitle(fileAdapter2.selectionMode ? getString(R.string.app_selected_count, new Object[]{Integer.valueOf(new LinkedList((LinkedHashSet) fileAdapter2.selected).size())}) : this.baseTitle);
    }

    public final void updateSearchCount() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null && this.fileAdapter != null) {
            // The subtitle shows how many items are in the filtered list while a query is active,
            // and is cleared by passing null when the query is empty.
            supportActionBar.setSubtitle(!TextUtils.isEmpty((String) this.fileAdapter.query) ? getString(R.string.app_found_count, new Object[]{Integer.valueOf(this.fileAdapter.items.size())}) : null);
        }
    }

    public final void refreshTransfers() {
        if (AppUtils2.isAlive(this)) {
            // Works on a copy of the queue's task list so the loop sees a fixed list while tasks
            // are added or finished elsewhere.
            ArrayList arrayList = new ArrayList((CopyOnWriteArrayList) TransferQueue.get().tasks);
            // At most three rows are shown. With five tasks, three rows are drawn and the "more"
            // line shows the total of 5; with no tasks the whole panel is GONE.
            int min = Math.min(arrayList.size(), 3);
            // Existing row views are reused and only the difference is added or removed from the
            // end, so rows do not need inflating on every update.
            while (this.transfersList.getChildCount() < min) {
                this.transfersList.addView(getLayoutInflater().inflate(R.layout.ftp_transfer_item, this.transfersList, false));
            }
            while (this.transfersList.getChildCount() > min) {
                LinearLayout linearLayout = this.transfersList;
                linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
            }
            for (int i = 0; i < min; i++) {
                View childAt = this.transfersList.getChildAt(i);
                TransferTask transferTask = (TransferTask) arrayList.get(i);
                TextView textView = childAt.findViewById(R.id.transfer_title);
                LinearProgressIndicator linearProgressIndicator = childAt.findViewById(R.id.transfer_progress);
                TextView textView2 = childAt.findViewById(R.id.transfer_text);
                ImageButton imageButton = childAt.findViewById(R.id.transfer_cancel);
                String direction = getString(transferTask.isUpload() ? R.string.app_upl : R.string.app_downl);
                textView.setText(direction + ": " + transferTask.name);
                textView2.setText(transferTask.started ? transferTask.statusText : getString(R.string.app_ftp_queued));
                int i2 = transferTask.progress;
                // Integer.MIN_VALUE is mapped to -1. A started task with negative progress shows
                // an indeterminate bar, while a queued one shows a bar at 0 with the queued text.
                int i3 = i2 == Integer.MIN_VALUE ? -1 : i2;
                boolean z = transferTask.started && i3 < 0;
                // The indicator is hidden while its mode changes and then shown again. The switch
                // happens only when the mode differs, so rows whose mode stays the same are left
                // alone.
                if (z != linearProgressIndicator.isIndeterminate()) {
                    linearProgressIndicator.setVisibility(View.INVISIBLE);
                    linearProgressIndicator.setIndeterminate(z);
                    linearProgressIndicator.setVisibility(View.VISIBLE);
                }
                if (!z) {
                    // Negative values are clamped to 0 before the animated update; a started task
                    // at 42 draws a bar at 42.
                    linearProgressIndicator.setProgressCompat(Math.max(i3, 0), true);
                }
                imageButton.setContentDescription(getString(R.string.app_cancel) + ": " + transferTask.name);
                // A new listener is bound on every refresh because the same row view may now show
                // a different task.
                imageButton.setOnClickListener(new CancelTransferListener(imageButton, transferTask));
            }
            this.transfersMore.setText(getString(R.string.app_ftp_transfers, new Object[]{Integer.valueOf(arrayList.size())}));
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.transfersMore.setVisibility(arrayList.size() > min ? 0 : 8);
            this.transfersPanel.setVisibility(arrayList.isEmpty() ? 8 : 0);
        }
    }

    public final void updateFolderBar() {
        // Cut paths take priority over pending uploads. With both empty the bar is hidden and
        // nothing else changes.
        if (this.cutPaths != null && !this.cutPaths.isEmpty()) {
            this.folderBarText.setText(getString(R.string.app_cut_count, new Object[]{Integer.valueOf(this.cutPaths.size())}));
            this.folderBarOk.setText(getString(R.string.app_paste_here));
        } else if (this.pendingUploads == null || this.pendingUploads.isEmpty()) {
            this.folderBar.setVisibility(View.GONE);
            return;
        } else {
            this.folderBarText.setText(getString(R.string.app_upload_pending, new Object[]{Integer.valueOf(this.pendingUploads.size())}));
            this.folderBarOk.setText(getString(R.string.app_upload_here));
        }
        this.folderBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLog(String str, boolean z) {
        // Every log line is stored. Only when the flag is set is a UI update (UiRunnable tag 2)
        // posted to the main thread.
        appendLog(str);
        if (z) {
            TaskRunner.runOnUi(this, new UiRunnable(this, (byte) 2));
        }
    }

    @Override
    public final void onStatusMessage(String str, boolean z) {
        appendLog(str);
        // The message goes into the log and is also passed, with its flag, to StatusRunnable on
        // the main thread.
        TaskRunner.runOnUi(this, new StatusRunnable(this, z, str));
    }

    @Override
    public final void onTransferStarted() {
        String string = getString(R.string.app_ftp_started);
        // The log restarts at the start notice, discarding earlier lines.
        setLog(string);
        TaskRunner.runOnUi(this, new TransferStartedTask(this, string));
    }

    @Override
    public final void onTransferProgress(int i, int i2, String str) {
    }

    @Override
    public final void onItemProgress(int i, int i2, String str) {
    }

    @Override
    public final void onTransferDone(int i, String str, String str2) {
    }

    @Override
    public final void onEntriesLoaded(String str, LinkedList linkedList, long j, boolean z) {
        Context applicationContext = getApplicationContext();
        // The application context is passed rather than this activity, together with the entry
        // list, the long value and the flag, to build the listing on the main thread.
        TaskRunner.runOnUi(this, new TransferStarter(this, applicationContext, linkedList, j, str, z));
    }

    @Override
    public final void onEntriesReady() {
        // From here on isConnected can report true, provided the client is also open.
        this.connected = true;
        ServerConfig serverConfig = this.site;
        String str = serverConfig != null ? serverConfig.name : null;
        if (!TextUtils.isEmpty(str)) {
            SitePrefs.get();
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
            // Saved site names are stored as one string joined by this separator
            ArrayList sites = new ArrayList<>(Arrays.asList(TextUtils.split(defaultSharedPreferences.getString("app_sites",
                    ""), "\u201a\u2017\u201a")));
            String key = AppUtils2.safeName(str);
            boolean known = false;
            for (Object siteName : sites) {
                // Names are compared after AppUtils2.safeName on both sides, so a site matches
                // even if its stored form differs only in characters that safeName changes.
                if (AppUtils2.safeName((String) siteName).equals(key)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                // Sites opened ad hoc, and not in the saved list, leave no trace in preferences.
                return;
            }
            SitePrefs.get();
            // The per-site preference file name replaces each of / : * ? " < > | with an
            // underscore, so "a/b:c" becomes "a_b_c".
            String prefsName = str.replaceAll("[\\/:*?\"<>|]", "_");
            SharedPreferences preferences = SitePrefs.forSite(prefsName);
            preferences.getString("site_url", "");
            PasswordCipher.decrypt(preferences.getString("site_ftpl", ""));
            PasswordCipher.decrypt(preferences.getString("site_last_dir", ""));
            PasswordCipher.decrypt(preferences.getString("site_ftpp", ""));
            preferences.getBoolean("site_secure", false);
            preferences.getBoolean("site_implicit", false);
            preferences.getBoolean("site_anon", false);
            preferences.getInt("site_md", 0);
            preferences.getLong("site_last_used", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            // Records the time of this successful listing as the site's last use.
            preferences.edit().putLong("site_last_used", currentTimeMillis).apply();
        }
    }

    @Override
    public final void onListChanged() {
        Context applicationContext = getApplicationContext();
        // The application context is passed so the posted task does not depend on this activity's
        // context.
        TaskRunner.runOnUi(this, new ScreenUpdateTask((byte) 15, this, applicationContext, false));
    }

    /**
     * Used by onCreate and onNewIntent, so a new launch into an existing screen switches servers.
     * A null intent changes nothing, and an intent without a host only shows a toast, leaving the
     * current site and session as they were.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            ServerConfig serverConfig = siteFromIntent(intent);
            if (serverConfig == null) {
                String string = getString(R.string.app_inv_host);
                ToastUtils.show(string);
                return;
            }
            this.site = serverConfig;
            if (intent.getExtras() != null) {
                // Extras are copied rather than shared, and the upload list is removed from the
                // copy because it is kept in pendingUploads.
                extras = new Bundle(intent.getExtras());
            } else {
                extras = new Bundle();
            }
            extras.remove("extra_upload");
            this.cutPaths = null;
            // API 34 added a typed overload, while older versions use the untyped call.
            this.pendingUploads = android.os.Build.VERSION.SDK_INT >= 34 ? intent.getParcelableArrayListExtra("extra_upload", Uri.class) : intent.getParcelableArrayListExtra("extra_upload");
            // The folder bar is hidden and any earlier cut is cleared, because paths from the
            // previous server mean nothing on the new one.
            this.folderBar.setVisibility(View.GONE);
            connect();
        }
    }

    public final void getPathLayout(String str) {
        this.pathLayout.removeAllViews();
        if (TextUtils.isEmpty(str)) {
            // An empty path is shown as the root.
            str = "/";
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Absolute paths produce one crumb per segment, each linked to its cumulative path. For
        // "/pub/docs", the targets are "/", "/pub", "/pub/docs" and the labels are "/", "pub",
        // "docs". A relative path becomes one crumb.
        if (str.startsWith("/")) {
            StringBuilder sb = new StringBuilder();
            arrayList.add("/");
            arrayList2.add("/");
            for (String str3 : str.split("/")) {
                if (!str3.isEmpty()) {
                    sb.append('/');
                    sb.append(str3);
                    arrayList.add(sb.toString());
                    arrayList2.add(str3);
                }
            }
        } else {
            arrayList.add(str);
            arrayList2.add(str);
        }
        PathLongClickListener pathLongClickListener = new PathLongClickListener(this, str, (byte) 1);
        for (int i = 0; i < arrayList.size(); i++) {
            // Separators start only from the third crumb, because the root label "/" already acts
            // as its own divider; "/pub/docs" shows as "/", "pub", "›", "docs".
            if (i > 1) {
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.ftp_path_item, this.pathLayout, false);
                textView.setText("›");
                textView.setBackground(null);
                // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the separator glyph.
                // Each real crumb announces its full path through its content description.
                textView.setImportantForAccessibility(2);
                this.pathLayout.addView(textView);
            }
            boolean z = i == arrayList.size() - 1;
            String str4 = (String) arrayList.get(i);
            TextView textView2 = (TextView) getLayoutInflater().inflate(R.layout.ftp_path_item, this.pathLayout, false);
            textView2.setText((CharSequence) arrayList2.get(i));
            // The last crumb, which is the current folder, is bold (style 1). Its click listener
            // is told it is last.
            textView2.setTypeface(null, z ? 1 : 0);
            textView2.setContentDescription(str4);
            textView2.setOnLongClickListener(pathLongClickListener);
            textView2.setOnClickListener(new PathClickListener(this, z, str, str4));
            this.pathLayout.addView(textView2);
        }
        // Posted to the scroll view rather than run at once, so it runs on a later pass of the UI
        // thread after the new crumbs have been added.
        this.pathScroll.post(new UiRunnable(this, (byte) 3));
    }

    public final void showNewItemDialog(boolean z) {
        if (!AppUtils2.isAlive(this)) {
            return;
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
        if (z) {
            alertParams.title = getString(R.string.app_new_file);
        } else {
            alertParams.title = getString(R.string.app_new_folder);
        }
        View inflate = getLayoutInflater().inflate(R.layout.edit_name, (ViewGroup) null);
        EditText editText = inflate.findViewById(R.id.edit_name);
        alertParams.view = inflate;
        alertDialogBuilder.setPositiveButton(getString(R.string.app_yes), null);
        alertDialogBuilder.setNegativeButton(getString(R.string.app_cancel), null);
        AppAlertDialog dialog = alertDialogBuilder.show();
        // The positive button's listener is set on the shown dialog's button with the dialog, the
        // field and the file-or-folder flag, so PathClickListener handles the click instead of the
        // builder's null handler.
        dialog.alert.positiveButton.setOnClickListener(new PathClickListener(this, dialog, editText, z));
    }

    /**
     * Compares a local file with the remote entry of the same name. downloadFiles passes mode 3
     * for an existing local target, and onActivityResult passes 4 when a picked local file's name
     * already exists remotely.
     */
    public final void showReplaceDialog(final int mode, final File file, final String str) {
        if (!AppUtils2.isAlive(this)) {
            return;
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
        alertParams.title = getString(R.string.app_replace);
        String str2 = AppUtils2.formatDate(file.lastModified());
        String extractFormattedFileSize = DirDialogUtils.formatSize(file.length());
        String nameLabel = getString(R.string.app_nm);
        String name = file.getName();
        String localInfo = (nameLabel + ": " + name + " (" + getString(R.string.app_this) + ")")
                .concat("\n" + getString(R.string.app_date) + ": " + str2)
                .concat("\n" + getString(R.string.app_size) + ": " + extractFormattedFileSize);
        // Remote details come from the client's remoteInfo for the name, shown beneath the local
        // file's name, date and size.
        RemoteFileHandle remoteInfo = this.ftpClient.remoteInfo(str);
        String remoteText = (remoteInfo.title() + " (" + getString(R.string.app_new) + ")")
                .concat("\n".concat(remoteInfo.dateText())).concat("\n".concat(remoteInfo.sizeText()));
        View inflate = getLayoutInflater().inflate(R.layout.replace_view, (ViewGroup) null);
        ((TextView) inflate.findViewById(R.id.rd_first)).setText(localInfo);
        ((TextView) inflate.findViewById(R.id.rd_second)).setText(remoteText);
        Button button = inflate.findViewById(R.id.button_rd_rewrite);
        // Both choices share a listener class; the last byte selects rewrite (0) or keep (1) for
        // the given mode and file.
        button.setOnClickListener(new ReplaceChoiceListener(this, button, mode, file, (byte) 0));
        Button button2 = inflate.findViewById(R.id.button_rd_keep);
        button2.setOnClickListener(new ReplaceChoiceListener(this, button2, mode, file, (byte) 1));
        Button button3 = inflate.findViewById(R.id.button_rd_resume);
        // Resume is offered only for downloads onto a non-empty regular file, since there is
        // nothing to resume otherwise.
        if (mode == 3 && file.isFile() && file.length() > 0) {
            button3.setVisibility(View.VISIBLE);
            button3.setOnClickListener(new FtpDialogClickListener(this, button3, file, (byte) 2));
        }
        ImageButton imageButton = inflate.findViewById(R.id.button_rd_open);
        imageButton.setOnClickListener(new LocalFileListener(this, imageButton, file, (byte) 0));
        ImageButton imageButton2 = inflate.findViewById(R.id.button_rd_remove);
        imageButton2.setOnClickListener(new LocalFileListener(this, imageButton2, file, (byte) 1));
        // Directories cannot be opened in a viewer, so the open button is hidden.
        if (file.isDirectory()) {
            imageButton.setVisibility(View.GONE);
        }
        // Open and remove are local-file actions and are shown only for mode 3.
        if (mode != 3) {
            imageButton2.setVisibility(View.GONE);
            imageButton.setVisibility(View.GONE);
        }
        ImageButton cancelButton = inflate.findViewById(R.id.button_rd_cancel);
        cancelButton.setOnClickListener(new DismissClickListener(this, cancelButton, (byte) 1));
        alertParams.view = inflate;
        this.replaceDialog = alertDialogBuilder.show();
    }

    public final void showPermissions(List list) {
        if (AppUtils2.isAlive(this)) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            View inflate = getLayoutInflater().inflate(R.layout.permissions_view, (ViewGroup) null);
            PermissionFlags permissionFlags = new PermissionFlags();
            SwitchMaterial ownerRead = inflate.findViewById(R.id.switch_ftp_uread);
            SwitchMaterial ownerWrite = inflate.findViewById(R.id.switch_ftp_uwrite);
            SwitchMaterial ownerExec = inflate.findViewById(R.id.switch_ftp_uexec);
            SwitchMaterial groupRead = inflate.findViewById(R.id.switch_ftp_gread);
            SwitchMaterial groupWrite = inflate.findViewById(R.id.switch_ftp_gwrite);
            SwitchMaterial groupExec = inflate.findViewById(R.id.switch_ftp_gexec);
            SwitchMaterial otherRead = inflate.findViewById(R.id.switch_ftp_aread);
            SwitchMaterial otherWrite = inflate.findViewById(R.id.switch_ftp_awrite);
            SwitchMaterial otherExec = inflate.findViewById(R.id.switch_ftp_aexec);
            StringBuilder sb = new StringBuilder();
            // Joins the names with ", " for the dialog title; a single name is shown as is.
            String str = "";
            for (String str2 : (List<String>) list) {
                sb.append(str);
                sb.append(str2);
                str = ", ";
            }
            if (list.size() == 1) {
                sb = new StringBuilder((String) list.get(0));
                // For one item the switches are preset from that entry's permission bits, where
                // hasPermission takes a class index (0 owner, 1 group, 2 others) and a bit index
                // (0 read, 1 write, 2 execute). An entry missing from ftpClient.entries means no
                // dialog is shown.
                RemoteFile remoteFile = (RemoteFile) this.ftpClient.entries.get((String) list.get(0));
                if (remoteFile == null) {
                    permissionFlags = null;
                } else {
                    boolean canOwnerRead = remoteFile.hasPermission(0, 0);
                    boolean canOwnerWrite = remoteFile.hasPermission(0, 1);
                    boolean canOwnerExec = remoteFile.hasPermission(0, 2);
                    boolean canGroupRead = remoteFile.hasPermission(1, 0);
                    boolean canGroupWrite = remoteFile.hasPermission(1, 1);
                    boolean canGroupExec = remoteFile.hasPermission(1, 2);
                    boolean canOtherRead = remoteFile.hasPermission(2, 0);
                    boolean canOtherWrite = remoteFile.hasPermission(2, 1);
                    boolean canOtherExec = remoteFile.hasPermission(2, 2);
                    permissionFlags = new PermissionFlags();
                    permissionFlags.ownerRead = canOwnerRead;
                    permissionFlags.ownerWrite = canOwnerWrite;
                    permissionFlags.ownerExec = canOwnerExec;
                    permissionFlags.groupRead = canGroupRead;
                    permissionFlags.groupWrite = canGroupWrite;
                    permissionFlags.groupExec = canGroupExec;
                    permissionFlags.otherRead = canOtherRead;
                    permissionFlags.otherWrite = canOtherWrite;
                    permissionFlags.otherExec = canOtherExec;
                }
                if (permissionFlags == null) {
                    return;
                }
                ownerRead.setChecked(permissionFlags.ownerRead);
                ownerWrite.setChecked(permissionFlags.ownerWrite);
                ownerExec.setChecked(permissionFlags.ownerExec);
                groupRead.setChecked(permissionFlags.groupRead);
                groupWrite.setChecked(permissionFlags.groupWrite);
                groupExec.setChecked(permissionFlags.groupExec);
                otherRead.setChecked(permissionFlags.otherRead);
                otherWrite.setChecked(permissionFlags.otherWrite);
                otherExec.setChecked(permissionFlags.otherExec);
            }
            // For several items the switches keep their layout defaults, and a fresh
            // PermissionFlags object is passed to PermissionApplier along with the switches and
            // the full list.
            AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
            alertParams.title = getString(R.string.app_permissions) + ": " + sb;
            alertParams.view = inflate;
            alertDialogBuilder.setPositiveButton(getString(R.string.app_yes),
                    new PermissionApplier(this, permissionFlags, ownerRead, ownerWrite, ownerExec, groupRead, groupWrite, groupExec, otherRead, otherWrite, otherExec, list));
            alertDialogBuilder.setNegativeButton(getString(R.string.app_cancel), null);
            alertDialogBuilder.show();
        }
    }

    public final void confirmRemove(List list) {
        if (!AppUtils2.isAlive(this)) {
            return;
        }
        // Builds the comma-separated list shown in the confirmation.
        StringBuilder sb = new StringBuilder();
        String str = "";
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            sb.append(str);
            sb.append(str2);
            str = ", ";
        }
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
        alertParams.title = getString(R.string.app_name);
        String string = getString(R.string.app_remover);
        String names = sb.toString();
        Locale locale = Locale.US;
        alertParams.message = string + " " + names + "?";
        // Not cancelable, so deletion needs an explicit yes, which passes the list to
        // ClickListenerDispatch tag 7.
        alertParams.cancelable = false;
        alertDialogBuilder.setPositiveButton(getString(R.string.app_yes), new ClickListenerDispatch(this, list, (byte) 7));
        alertDialogBuilder.setNegativeButton(getString(R.string.app_no), null);
        alertDialogBuilder.build().show();
    }

    public final void updateConnectMenu() {
        if (this.stopMenuItem != null) {
            // After a disconnect, the stop item offers to connect. Otherwise it offers to stop.
            this.stopMenuItem.setIcon(this.canReconnect ? R.drawable.check : R.drawable.close);
            this.stopMenuItem.setTitle(getString(this.canReconnect ? R.string.app_connect : R.string.app_ftp_stop));
        }
    }

    public final void updateInfo() {
        // Produces "Items: N Size: S" from itemCount and totalSize, with the size formatted by
        // DirDialogUtils.
        String str = DirDialogUtils.formatSize(this.totalSize);
        TextView textView = this.infoText;
        String string = getString(R.string.app_items);
        int i = this.itemCount;
        String string2 = getString(R.string.app_size);
        textView.setText(string + ": " + i + " " + string2 + ": " + str);
    }

    public final void setLoading(boolean z) {
        CircularProgressIndicator circularProgressIndicator = this.actionProgress;
        if (circularProgressIndicator != null) {
            ProgressViewHelper.setVisible(circularProgressIndicator, z);
        }
        // Turning loading off also stops the swipe-refresh spinner; turning it on leaves that
        // spinner alone.
        if (!z && this.refreshLayout != null) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Insets, title and text sizes are reapplied because resources can change with the
        // configuration.
        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);
        this.baseTitle = getString(R.string.app_ftp);
        updateTitle();
        styleText(this.statusText, R.dimen.content_text_14);
        styleText(this.infoText, R.dimen.content_text_14);
        styleText(this.emptyText, R.dimen.content_text_14);
        styleText(this.folderBarText, R.dimen.content_text_14);
        styleText(this.folderBarOk, R.dimen.content_text_14);
        styleText(this.transfersMore, R.dimen.content_text_12);
        // The empty-state text says the folder is empty only when a listing counted zero entries;
        // otherwise it shows loading.
        this.emptyText.setText(getString(this.itemCount == 0 ? R.string.app_empty_dir : R.string.app_loading));
        if (this.itemCount >= 0) {
            updateInfo();
        }
        this.upButton.setImageResource(R.drawable.left);
        ((ImageButton) findViewById(R.id.ftp_folder_bar_cancel)).setImageResource(R.drawable.close_inverted);
        Parcelable parcelable = null;
        // The scroll position is saved before the adapter is set again and restored afterwards, so
        // the rebuild does not jump back to the top.
        RecyclerView.LayoutManager layoutManager = this.filesList.getLayoutManager();
        if (layoutManager != null) {
            parcelable = layoutManager.onSaveInstanceState();
        }
        // The old divider is removed before a new one is added, which keeps it from being stacked
        // twice and lets it pick up the new resources.
        this.filesList.removeItemDecoration(this.itemDecoration);
        this.itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        this.filesList.addItemDecoration(this.itemDecoration);
        this.filesList.setAdapter(this.fileAdapter);
        if (!(layoutManager == null || parcelable == null)) {
            layoutManager.onRestoreInstanceState(parcelable);
        }
        if (this.currentPath != null) {
            getPathLayout(this.currentPath);
        }
        // Transfer rows are removed so refreshTransfers inflates them again with the new
        // resources.
        this.transfersList.removeAllViews();
        refreshTransfers();
        updateFolderBar();
        // The menu is rebuilt only when no search is active, since recreating it would discard the
        // SearchView holding the query.
        if (TextUtils.isEmpty(this.searchQuery)) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ftp_view);
        this.baseTitle = getTitle();
        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The spinner is placed as the action bar's custom view; setLoading only changes its
            // visibility.
            actionProgress = (CircularProgressIndicator) getLayoutInflater().inflate(R.layout.action_progress, (ViewGroup) null);
            supportActionBar.setDisplayShowCustomEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setCustomView(actionProgress);
        }
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback2(this, (byte) 4));
        // The FTP-specific settings are read before any connection starts.
        this.localDir = SitePrefs.getString("ftp_local_dir", AppUtils2.defaultLocalDir());
        // Input history shared by the path field and the search suggestions, holding up to 50
        // entries.
        this.inputHistory = new HistoryStore("ftp_input_history", 50);
        this.suggestionAdapter = new HistoryAutoCompleteAdapter(this, this.inputHistory);
        ImageButton imageButton = findViewById(R.id.ftp_button_up);
        this.upButton = imageButton;
        imageButton.setOnClickListener(this);
        // The up button starts disabled and is enabled elsewhere.
        this.upButton.setEnabled(false);
        FloatingActionButton floatingActionButton = findViewById(R.id.ftp_add);
        this.addButton = floatingActionButton;
        floatingActionButton.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.itemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        RecyclerView recyclerView = findViewById(R.id.ftp_files_list);
        this.filesList = recyclerView;
        recyclerView.setLayoutManager(linearLayoutManager);
        this.filesList.addItemDecoration(this.itemDecoration);
        this.filesList.addOnScrollListener(new ScrollListener(this, (byte) 1));
        this.fileAdapter = new FileAdapter(this, new ArrayList());
        this.filesList.setAdapter(this.fileAdapter);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.ftp_refresh);
        this.refreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setColorSchemeResources(R.color.color_red_dark);
        // Swipe-to-refresh fires only when the list cannot scroll further up, that is, when it is
        // already at the top.
        this.refreshLayout.setOnChildScrollUpCallback((parent, child) -> this.filesList.canScrollVertically(-1));
        this.refreshLayout.setOnRefreshListener(this::refresh);
        FileAdapter fileAdapter2 = this.fileAdapter;
        fileAdapter2.itemListener = new FileItemListener(this);
        fileAdapter2.notifyDataSetChanged();
        this.statusText = findViewById(R.id.ftp_status);
        this.emptyText = findViewById(R.id.ftp_empty);
        this.pathLayout = findViewById(R.id.ftp_path);
        this.pathScroll = findViewById(R.id.ftp_path_scroll);
        this.infoText = findViewById(R.id.ftp_info);
        this.transfersPanel = findViewById(R.id.ftp_transfers);
        this.transfersList = findViewById(R.id.ftp_transfers_list);
        this.transfersMore = findViewById(R.id.ftp_transfers_more);
        this.folderBar = findViewById(R.id.ftp_folder_bar);
        this.folderBarText = findViewById(R.id.ftp_folder_bar_text);
        Button button = findViewById(R.id.ftp_folder_bar_ok);
        this.folderBarOk = button;
        // Folder bar OK carries out whichever action updateFolderBar labelled it with; cancel uses
        // DismissClickListener tag 0.
        button.setOnClickListener(new CloseClickListener(this, (byte) 4));
        ImageButton cancelButton = findViewById(R.id.ftp_folder_bar_cancel);
        cancelButton.setOnClickListener(new DismissClickListener(this, cancelButton, (byte) 0));
        this.backEnabled = SitePrefs.getBoolean("ftp_back", false);
        this.useEditor = SitePrefs.getBoolean("ftp_use_editor", false);
        // handleIntent may start connect(), so every view it and the callbacks touch, such as
        // folderBar, must be bound before this call.
        handleIntent(getIntent());
        this.taskRunner = new TaskRunner();
        long currentTimeMillis = System.currentTimeMillis();
        File file = new File(getCacheDir(), "ftp");
        // The cache cleaner runs on the new TaskRunner with the current time for the same
        // cache/ftp folder that downloadFile writes into.
        this.taskRunner.execute(new CacheCleaner(file, currentTimeMillis, (byte) 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted so UiRunnable tag 0 runs after the resume finishes.
        TaskRunner.post(new UiRunnable(this, (byte) 0));
    }

    @Override
    public final void onDestroy() {
        disconnect();
        Iterator it = ((CopyOnWriteArrayList) TransferQueue.get().tasks).iterator();
        while (it.hasNext()) {
            TransferTask transferTask = (TransferTask) it.next();
            // Tasks that outlive this screen keep running but no longer refer to it or its
            // listener.
            if (transferTask.owner == this) {
                transferTask.owner = null;
                transferTask.ownerListener = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        TransferQueue.get().addListener(this.transferListener);
        // Called after registering, so the panel catches up on queue changes that happened while
        // the screen was stopped.
        refreshTransfers();
    }

    @Override
    public final void onStop() {
        ((CopyOnWriteArrayList) TransferQueue.get().listeners).remove(this.transferListener);
        super.onStop();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Results from code 1010 are read with AppUtils2.getUris; a successful result with no URIs
        // is reported as an error. -1 is RESULT_OK.
        if (i == 1010) {
            if (i2 != -1) {
                return;
            }
            ArrayList uris = AppUtils2.getUris(intent);
            if (uris.isEmpty()) {
                ToastUtils.show(getString(R.string.app_error));
            } else if (!isConnected()) {
                ToastUtils.show(getString(R.string.app_ftp_nc));
            } else {
                handleUploadUris(uris);
            }
        }
        if (i == 1012 && i2 == -1) {
            refresh();
        }
        // 1011 is the code used to launch the log screen below; a successful return clears the
        // log.
        if (i == 1011 && i2 == -1) {
            setLog("");
        }
        if (i == 1527 && i2 == -1) {
            if (isConnected()) {
                String extractPathFromIntent = DirDialogUtils.extractPathFromIntent(this, intent);
                if (!TextUtils.isEmpty(extractPathFromIntent)) {
                    File file = new File(extractPathFromIntent);
                    // A name already on the server goes to the replace dialog in mode 4; otherwise
                    // the file is uploaded straight away under its own name.
                    if (this.ftpClient.exists(file.getName())) {
                        showReplaceDialog(4, file, file.getName());
                    } else {
                        this.ftpClient.uploadFiles(Collections.singletonMap(file.getName(), file));
                    }
                }
            } else {
                String string = getString(R.string.app_ftp_nc);
                ToastUtils.show(string);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.addButton) {
            this.addButton.performHapticFeedback(AppUtils2.hapticFeedback);
            if (!isConnected()) {
                ToastUtils.show(getString(R.string.app_ftp_nc));
            } else if (AppUtils2.isAlive(this)) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                String string = getString(R.string.app_menu);
                AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                alertParams.title = string;
                // The add button opens a list built from R.array.array_ftp, and
                // ActionClickListener tag 0 handles the chosen item.
                alertDialogBuilder.setItems(getResources().getStringArray(R.array.array_ftp), new ActionClickListener(this, (byte) 0));
                alertDialogBuilder.build().show();
            }
        }
        if (view == this.upButton) {
            this.upButton.performHapticFeedback(AppUtils2.hapticFeedback);
            // Going up runs on the client's worker as KeepAliveAction tag 0, with the spinner
            // shown first.
            if (isConnected()) {
                setLoading(true);
                FtpClient ftpClient2 = this.ftpClient;
                ftpClient2.worker.submit(new KeepAliveAction(ftpClient2, (byte) 0));
                return;
            }
            ToastUtils.show(getString(R.string.app_ftp_nc));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Selection mode gets the item-action menu. Only the normal menu sets stopMenuItem and
        // wires up search.
        if (this.selectionMode) {
            menuInflater.inflate(R.menu.menu_ftp_items, menu);
        } else if (!this.selectionMode) {
            menuInflater.inflate(R.menu.menu_ftp, menu);
            this.stopMenuItem = menu.findItem(R.id.action_ftp_stop);
            updateConnectMenu();
            AppUtils2.setupPremiumItem(this, menu.findItem(R.id.action_vip));
            // The hidden-files check mark follows the saved AppState.
            menu.findItem(R.id.action_ftp_hidden).setChecked(new AppState().showHidden);
            SearchView searchView = (SearchView) menu.findItem(R.id.action_ftp_search).getActionView();
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    // Typing filters the list; a submitted query is also kept in the history.
                    @Override
                    public boolean onQueryTextChange(String query) {
                        // Storing the query lets the home button and onConfigurationChanged check
                        // whether a search is active.
                        searchQuery = query;
                        if (fileAdapter != null) {
                            fileAdapter.filter(query);
                        }
                        updateSearchCount();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        if (!TextUtils.isEmpty(query)) {
                            onQueryTextChange(query);
                            inputHistory.add(query);
                        }
                        // Focus is cleared so the keyboard closes after a submit.
                        searchView.clearFocus();
                        return true;
                    }
                });
                AutoCompleteTextView autoCompleteTextView = searchView.findViewById(R.id.search_src_text);
                if (autoCompleteTextView != null) {
                    autoCompleteTextView.setTextColor(getColor(R.color.color_text_inverted));
                    autoCompleteTextView.setHintTextColor(getColor(R.color.color_hint));
                    HistoryAutoCompleteAdapter historyAutoCompleteAdapter = this.suggestionAdapter;
                    // The history adapter needs the view it fills, so it is given the view before
                    // being attached.
                    historyAutoCompleteAdapter.autoCompleteView = autoCompleteTextView;
                    autoCompleteTextView.setAdapter(historyAutoCompleteAdapter);
                    autoCompleteTextView.setThreshold(0);
                    searchView.setOnSuggestionListener(new SuggestionClickListener(this, autoCompleteTextView, (byte) 9));
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_vip) {
            startActivity(new Intent(this, PremiumActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } else if (menuItem.getItemId() == android.R.id.home) {
            // Home backs out one level at a time: it first leaves selection mode, then clears an
            // active search, and only after that asks to leave the session.
            if (this.fileAdapter.selectionMode) {
                clearSelection();
                return true;
            } else if (!TextUtils.isEmpty(this.searchQuery)) {
                this.searchQuery = "";
                this.fileAdapter.filter("");
                updateSearchCount();
                return true;
            } else {
                confirmExit();
                return true;
            }
        } else if (menuItem.getItemId() == R.id.action_ftp_select) {
            // Selection starts 300 ms later through UiRunnable tag 1, posted on the file list.
            this.filesList.postDelayed(new UiRunnable(this, (byte) 1), 300);
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_refresh) {
            refresh();
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_sort) {
            if (!AppUtils2.isAlive(this)) {
                return true;
            }
            AppState appState = new AppState();
            int[] iArr = {R.id.sort_name, R.id.sort_date, R.id.sort_size};
            View inflate = getLayoutInflater().inflate(R.layout.ftp_sort, (ViewGroup) null);
            RadioGroup radioGroup = inflate.findViewById(R.id.sort_type);
            CheckBox checkBox = inflate.findViewById(R.id.sort_reverse);
            // The radio ids are indexed by the ordinal of the saved sort type, so this array must
            // follow the enum's order (name, date, size).
            radioGroup.check(iArr[appState.sortType.ordinal()]);
            checkBox.setChecked(appState.reverse);
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            String string = getString(R.string.app_sort_type);
            AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
            alertParams.title = string;
            alertParams.view = inflate;
            alertDialogBuilder.setPositiveButton(getString(R.string.app_ok), new SortDialogListener(this, iArr, radioGroup, appState, checkBox));
            alertDialogBuilder.setNegativeButton(getString(R.string.app_cancel), null);
            alertDialogBuilder.show();
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_hidden) {
            boolean z2 = !menuItem.isChecked();
            menuItem.setChecked(z2);
            AppState appState3 = new AppState();
            appState3.showHidden = z2;
            // The new hidden-files setting is saved even when offline. A connected client also
            // reloads through DelayedCallback tag 3 with the new value.
            appState3.save();
            if (!isConnected()) {
                return true;
            }
            setLoading(true);
            FtpClient ftpClient2 = this.ftpClient;
            ftpClient2.worker.submit(new DelayedCallback(ftpClient2, z2, (byte) 3));
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_help) {
            if (!AppUtils2.isAlive(this)) {
                return true;
            }
            AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(this);
            String string2 = getString(R.string.app_ftp_do_cmd);
            ((AlertParams) alertDialogBuilder2.params).title = string2;
            View inflate2 = getLayoutInflater().inflate(R.layout.edit_command, (ViewGroup) null);
            EditText editText = inflate2.findViewById(R.id.edit_ftp_cmd);
            ((AlertParams) alertDialogBuilder2.params).view = inflate2;
            alertDialogBuilder2.setPositiveButton(getString(R.string.app_ok), null);
            alertDialogBuilder2.setNeutralButton(getString(R.string.app_help), new ActionClickListener(this, (byte) 2));
            alertDialogBuilder2.setNegativeButton(getString(R.string.app_cancel), null);
            AppAlertDialog dialog = alertDialogBuilder2.show();
            // The command dialog's positive button gets FtpDialogClickListener directly, with the
            // dialog and the command field.
            dialog.alert.positiveButton.setOnClickListener(new FtpDialogClickListener(this, dialog, editText));
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_log) {
            if (this.site != null) {
                String string3 = getString(R.string.app_ftp);
                String host = this.site.host;
                String log;
                // A copy of the log is taken under the same lock as appendLog, then passed to the
                // log screen with code 1011.
                synchronized (this.logBuffer) {
                    log = this.logBuffer.toString();
                }
                LogActivity.launch(this, string3, host, log, 1011);
                return true;
            }
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_stop) {
            // After a disconnect, this item reconnects. With an open session it asks before leaving.
            // Otherwise it disconnects and closes.
            if (this.canReconnect) {
                if (AppUtils2.isOnline()) {
                    connect();
                    return true;
                }
                ToastUtils.show(getString(R.string.app_online_fail));
                return true;
            } else if (this.ftpClient != null && this.ftpClient.isOpen()) {
                confirmExit();
                return true;
            } else {
                disconnect();
                finish();
                return true;
            }
        } else if (menuItem.getItemId() == R.id.action_ftp_select_all) {
            FileAdapter fileAdapter2 = this.fileAdapter;
            // Each item of the current list is added by name; the set ignores names that are
            // already selected.
            for (int i2 = 0; i2 < fileAdapter2.items.size(); i2++) {
                RemoteFile remoteFile = null;
                try {
                    remoteFile = (RemoteFile) fileAdapter2.items.get(i2);
                } catch (Exception e2) {
                }
                if (remoteFile != null) {
                    ((LinkedHashSet) fileAdapter2.selected).add(remoteFile.name);
                }
            }
            fileAdapter2.notifyDataSetChanged();
            updateTitle();
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_deselect) {
            FileAdapter fileAdapter3 = this.fileAdapter;
            ((LinkedHashSet) fileAdapter3.selected).clear();
            fileAdapter3.notifyDataSetChanged();
            updateTitle();
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_download) {
            if (((LinkedHashSet) this.fileAdapter.selected).isEmpty()) {
                String string = getString(R.string.app_not_selected);
                int haptic = AppUtils2.hapticFeedback;
                ToastUtils.show(string);
                return true;
            }
            // Each action receives a LinkedList copy of the selection in selection order, so
            // clearing the selection later does not empty the list being worked on.
            downloadFiles(new LinkedList<>((LinkedHashSet) this.fileAdapter.selected));
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_remove) {
            if (((LinkedHashSet) this.fileAdapter.selected).isEmpty()) {
                String string = getString(R.string.app_not_selected);
                int haptic = AppUtils2.hapticFeedback;
                ToastUtils.show(string);
                return true;
            }
            confirmRemove(new LinkedList<>((LinkedHashSet) this.fileAdapter.selected));
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_cut) {
            if (((LinkedHashSet) this.fileAdapter.selected).isEmpty()) {
                String string = getString(R.string.app_not_selected);
                int haptic = AppUtils2.hapticFeedback;
                ToastUtils.show(string);
                return true;
            }
            cutFiles(new LinkedList<>((LinkedHashSet) this.fileAdapter.selected));
            return true;
        } else if (menuItem.getItemId() == R.id.action_ftp_permissions) {
            if (((LinkedHashSet) this.fileAdapter.selected).isEmpty()) {
                String string = getString(R.string.app_not_selected);
                ToastUtils.show(string);
                return true;
            }
            showPermissions(new LinkedList<>((LinkedHashSet) this.fileAdapter.selected));
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    public final View getContentView() {
        // The floating add button is returned as this screen's content view.
        return this.addButton;
    }

    public final void handleUploadUris(List list) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        ArrayList arrayList = new ArrayList();
        for (Uri uri : (List<Uri>) list) {
            // The provider's display name is preferred, with the URI's last path segment as the
            // fallback.
            String queryDisplayName = getDisplayName(uri);
            if (TextUtils.isEmpty(queryDisplayName)) {
                queryDisplayName = uri.getLastPathSegment();
            }
            if (queryDisplayName != null) {
                // Replace path separators and control characters so the name stays a single segment
                StringBuilder sb = new StringBuilder(queryDisplayName.length());
                for (int i = 0; i < queryDisplayName.length(); i++) {
                    char charAt = queryDisplayName.charAt(i);
                    if (charAt == '/' || charAt == '\\' || charAt < ' ' || charAt == 127) {
                        charAt = '_';
                    }
                    sb.append(charAt);
                }
                String sb2 = sb.toString();
                // After cleaning, "." and ".." are dropped because as names they would point at a
                // folder rather than a file. For example, "a/b" becomes "a_b", and a tab becomes
                // "_".
                if (sb2.equals(".") || sb2.equals("..")) {
                    sb2 = null;
                }
                queryDisplayName = sb2;
            }
            // The first URI with a given name wins, and later duplicates are skipped. Names
            // already on the server are collected as conflicts.
            if (!TextUtils.isEmpty(queryDisplayName) && !linkedHashMap.containsKey(queryDisplayName)) {
                linkedHashMap.put(queryDisplayName, uri);
                if (this.ftpClient.exists(queryDisplayName)) {
                    arrayList.add(queryDisplayName);
                }
            }
        }
        // If no picked URI produced a usable name, the user sees an I/O error and nothing is
        // uploaded.
        if (linkedHashMap.isEmpty()) {
            String string = getString(R.string.app_err_io);
            ToastUtils.show(string);
        } else if (arrayList.isEmpty() || !AppUtils2.isAlive(this)) {
            // With no conflicts, or if the activity can no longer show a dialog, all files are
            // uploaded at once.
            this.ftpClient.uploadUris(linkedHashMap);
        } else {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
            alertParams.title = getString(R.string.app_replace);
            alertParams.message = getString(R.string.app_exists_q, new Object[]{Integer.valueOf(arrayList.size())}) + "\n\n" + TextUtils.join(", ", arrayList);
            // Rewrite passes the whole map to ClickListenerDispatch tag 9. Keep and skip both use
            // ConflictResolver, told apart by the order in which the map and the conflict list are
            // passed.
            alertDialogBuilder.setPositiveButton(getString(R.string.app_rewrite), new ClickListenerDispatch(this, linkedHashMap, (byte) 9));
            alertDialogBuilder.setNeutralButton(getString(R.string.app_keep), new ConflictResolver(this, linkedHashMap, arrayList));
            alertDialogBuilder.setNegativeButton(getString(R.string.app_skip), new ConflictResolver(this, arrayList, linkedHashMap));
            alertDialogBuilder.show();
        }
    }
}
