/*
 * Dispatches one dialog click on a byte kind to act on a target object: it sets shared flags or
 * indexes, clears stored histories and rebuilds their lists, saves a chosen sort order and reloads
 * sites, ends sessions, or exits the process. The `which` argument matters only where it is used
 * as the chosen item, in kinds 2, 3, 7, 10 and 14.
 */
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
 * (Kinds 9 and 15 to 17 of the merged original were built by nothing and named classes that exist
 * nowhere, so they are left out.)
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * The object acted on; kind decides the type it is cast to, such as AtomicBoolean for kind 0.
     */
    public final Object target;
    public final byte kind;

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
                // The sort choice is saved before the reload so the reload sees it; picking the
                // second option stores 1.
                SitePrefs.saveInt(which, "ftp_sites_sort");
                dialog.dismiss();
                ((FtpSitesFragment) target).loadSites();
                return;
            case 4:
                HttpList list2 = (HttpList) target;
                // The HTTP history (HttpHistoryStore): primary its preferences, secondary the
                // records, tertiary the stored text.
                HttpHistoryStore store = list2.recordStore;
                ((ArrayList) store.secondary).clear();
                ((SharedPreferences) store.primary).edit().remove("items").apply();
                store.tertiary = "[]";
                list2.setupAdapter();
                list2.updateMenuState();
                return;
            case 5:
                LogActivity activity = (LogActivity) target;
                activity.logText = "";
                activity.logView.setText("");
                // RESULT_OK is returned after the log is cleared.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            case 6:
                ReachList list3 = (ReachList) target;
                // The data is cleared first, so setupList and updateMenuState see an empty store.
                list3.dataStore.clear();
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
                // The connection is stopped before the screen finishes.
                session.stopConnection();
                session.finish();
                return;
            case 10:
                SitePrefs.saveInt(which, "telnet_sites_sort");
                dialog.dismiss();
                ((TelnetSitesFragment) target).loadSites();
                return;
            case 11:
                TelnetSession session2 = (TelnetSession) target;
                session2.disconnect();
                session2.finish();
                return;
            case 12:
                TracerList list4 = (TracerList) target;
                list4.history.clear();
                list4.loadList();
                list4.updateMenu();
                return;
            case 13:
                // prepareExit must run first, since nothing after killProcess executes.
                AppUtils2.prepareExit((Activity) target, null);
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case 14:
                ((AtomicInteger) target).set(which);
                return;
            default:
                ((JsPromptResult) target).cancel();
                return;
        }
    }
}
