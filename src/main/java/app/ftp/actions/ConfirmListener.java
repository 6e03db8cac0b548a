/*
 * Positive-button handler shared by several confirmation dialogs; kind picks the action and the
 * type the owner is cast to. Kinds 0 and 1 wipe a record list both in memory and in its
 * SharedPreferences, then refresh the screen. Kind 2 only closes the activity, and kinds 3 and 4
 * disconnect a terminal session before finishing. Any other kind clears the app cache and kills
 * the process. The owner must match its kind, or the cast throws.
 */
package app.ftp.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Process;

import app.dispatch.MultiTypeHolder;
import app.webview.AppUtils;
import serial.BookmarkStore;
import webtools.ddm.com.webtools.ui.BrowserRecordList;
import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.SSHSession;
import webtools.ddm.com.webtools.ui.TelnetSession;

import java.util.ArrayList;

public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final Activity owner;
    /**
     * Chooses the branch in onClick. Values 0 to 4 are specific screens, and every other value
     * takes the clear-cache-and-exit path.
     */
    public final int kind;

    public ConfirmListener(Activity l, int k) {
        kind = k;
        owner = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                BrowserRecordList s = (BrowserRecordList) owner;
                // The in-memory list and every preference key of the store are both cleared, so
                // the next load has nothing to restore.
                BookmarkStore records = s.records;
                ((ArrayList) records.items).clear();
                ((SharedPreferences) records.prefs).edit().clear().apply();
                s.setupAdapter();
                return;
            }
            case 1: {
                HttpList s = (HttpList) owner;
                MultiTypeHolder holder = s.holder;
                ((ArrayList) holder.items).clear();
                ((SharedPreferences) holder.prefs).edit().clear().apply();
                s.reloadRecords();
                return;
            }
            case 2: {
                PremiumActivity s = (PremiumActivity) owner;
                s.finish();
                return;
            }
            case 3: {
                SSHSession s = (SSHSession) owner;
                // disconnect is called before finish, so the connection is closed as the screen
                // goes away.
                s.disconnect();
                s.finish();
                return;
            }
            case 4: {
                TelnetSession s = (TelnetSession) owner;
                s.disconnect();
                s.finish();
                return;
            }
            default: {
                Activity s = owner;
                AppUtils.clearCache(s);
                // Kills the app's own process right after the cache is cleared; nothing after this
                // call runs.
                Process.killProcess(Process.myPid());
                return;
            }
        }
    }
}
