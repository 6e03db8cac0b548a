package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.JsPromptResult;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import webtools.ddm.com.webtools.ui.BrowserRecordList;
import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.LogActivity;
import webtools.ddm.com.webtools.ui.ReachList;
import webtools.ddm.com.webtools.ui.SSHSession;
import webtools.ddm.com.webtools.ui.TelnetSession;
import webtools.ddm.com.webtools.ui.TracerList;

/**
 * The target's type depends on kind, and a mismatched pairing throws ClassCastException on click.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    /**
     * Always kind 16; the host argument is not kept.
     */
    public DialogClickHandler(DialogHost host, Context target) {
        this.kind = 16;
        this.target = target;
    }

    public DialogClickHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((AtomicBoolean) target).set(true);
                return;
            case 1:
                BrowserRecordList list = (BrowserRecordList) target;
                ((SharedPreferences) list.recordSource.preferences).edit().remove("items").apply();
                list.setupAdapter();
                return;
            case 2:
                ((ExportMenuItem) ((ArrayList) target).get(which)).action.run();
                return;
            case 3:
                // The chosen sort index is saved before the dialog closes and the sites reload.
                SitePrefs.saveInt(which, "ftp_sites_sort");
                dialog.dismiss();
                ((FtpSitesFragment) target).loadSites();
                return;
            case 4:
                HttpList list2 = (HttpList) target;
                RecordStore store = list2.recordStore;
                ((ArrayList) store.items).clear();
                ((SharedPreferences) store.preferences).edit().remove("items").apply();
                store.json = "[]";
                list2.setupAdapter();
                list2.updateMenuState();
                return;
            case 5:
                LogActivity activity = (LogActivity) target;
                activity.logText = "";
                activity.logView.setText("");
                // -1 is Activity.RESULT_OK, returned after the log is cleared.
                activity.setResult(-1);
                activity.finish();
                return;
            case 6:
                ReachList list3 = (ReachList) target;
                HistoryStore history = list3.dataStore;
                history.entries.clear();
                history.preferences.edit().remove("items").apply();
                history.json = "[]";
                list3.setupList();
                list3.updateMenuState();
                return;
            case 7:
                SitePrefs.saveInt(which, "ssh_sites_sort");
                dialog.dismiss();
                ((SshSitesFragment) target).reloadSites();
                return;
            case 8:
                SSHSession session = (SSHSession) target;
                int noFlags = SSHSession.NO_FLAGS;
                session.stopConnection();
                session.finish();
                return;
            case 9:
                EditorFragment editor = (EditorFragment) target;
                Pattern pattern = EditorFragment.PATTERN;
                // Drops the file references and clears the changed flag, so no unsaved edits
                // remain.
                editor.currentFile = null;
                editor.currentPath = null;
                editor.currentDocument = null;
                editor.textView.setText("");
                editor.updateTitle("");
                editor.editorView.setTextChanged(false);
                return;
            case 10:
                SitePrefs.saveInt(which, "telnet_sites_sort");
                dialog.dismiss();
                ((TelnetSitesFragment) target).loadSites();
                return;
            case 11:
                TelnetSession session2 = (TelnetSession) target;
                int noFlags2 = TelnetSession.STATUS_NONE;
                session2.disconnect();
                session2.finish();
                return;
            case 12:
                TracerList list4 = (TracerList) target;
                HistoryStore history2 = list4.dataStore;
                history2.entries.clear();
                history2.preferences.edit().remove("items").apply();
                history2.json = "[]";
                list4.setupAdapter();
                list4.updateMenuState();
                return;
            case 13:
                AppUtils2.prepareExit((Activity) target, null);
                // Ends the process right after prepareExit; nothing further runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 14:
                ((AtomicInteger) target).set(which);
                return;
            case 15:
                ((DialogCallback) target).onConfirm();
                return;
            case 16:
                IntentLauncher launcher = ServiceRegistry.instance.launcher;
                // Opens a fixed help page through the launcher.
                IntentLauncher.openUri((Context) target, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            case 17:
                ((DownloadController) target).reportError("User canceled the download.");
                return;
            default:
                ((JsPromptResult) target).cancel();
                return;
        }
    }
}
