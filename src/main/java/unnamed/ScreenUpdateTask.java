/*
 * Applies one finished background result to a screen, on the UI thread. The constructor only
 * stores kind, target and payload (record is not kept), and run() switches on kind and casts
 * target and payload to the types that branch expects, so a mismatched pair fails with a
 * ClassCastException. For kind 8, run() reads the stored FTP, SSH and Telnet name lists, counts
 * the imported sites whose names clash with them, and then either imports right away or asks the
 * user what to do first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPEditor;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.LogActivity;
import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * A screen update posted to the UI thread after background work (moved here from the merged
 * DispatchRunnable2). Kind 8: the connections backup read for MainActivity is imported (asking
 * first when names clash); 13: FTPEditor reports a load error; 15: FTPSession shows that it was
 * disconnected; 17: LogActivity shows the loaded log; 18: MainActivity opens the source tool with
 * the picked arguments.
 */
public final class ScreenUpdateTask implements Runnable {
    /**
     * Selects the branch in run(); only 8, 13, 15, 17 and 18 are handled.
     */
    public final byte kind;
    public final Object payload;
    public final Object target;

    public ScreenUpdateTask(byte kind, Object target, Object payload, boolean record) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                JSONObject jSONObject = (JSONObject) this.payload;
                MainActivity mainActivity = (MainActivity) this.target;
                // A null payload means the backup could not be read, so only a failure toast is
                // shown.
                if (jSONObject == null) {
                    ToastUtils.show(mainActivity.getString(R.string.app_import_fail));
                    return;
                }
                Prefs prefs = Prefs.getInstance();
                prefs.getClass();
                // Each stored list is one string with entries joined by a separator; splitting it
                // gives the names, and an empty preference gives an empty list and so no clashes.
                // The copy into an ArrayList makes the list resizable.
                ArrayList arrayList = new ArrayList(Arrays.asList(TextUtils.split(PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance()).getString("app_sites", ""), "‚‗‚")));
                Prefs prefs2 = Prefs.getInstance();
                prefs2.getClass();
                ArrayList arrayList2 = new ArrayList(Arrays.asList(TextUtils.split(PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance()).getString("app_ssh_list", ""), "‚‗‚")));
                Prefs prefs3 = Prefs.getInstance();
                prefs3.getClass();
                ArrayList arrayList3 = new ArrayList(Arrays.asList(TextUtils.split(PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance()).getString("app_telnets_list", ""), "‚‗‚")));
                // Count imported entries whose names already exist locally
                ArrayList parseSiteList = ConnectionHelper.parseSiteList("ftp", jSONObject);
                int size = parseSiteList.size();
                int i2 = 0;
                // An imported site is compared only with stored names of the same protocol, and
                // the break counts it at most once. For example, two imported FTP sites with one
                // matching a stored FTP name, plus one matching SSH site, give a count of 2.
                for (int i3 = 0; i3 < size; i3++) {
                    String normalize = AppUtils2.normalizeName(((JSONObject) parseSiteList.get(i3)).optString("name"));
                    int size2 = arrayList.size();
                    for (int i4 = 0; i4 < size2; i4++) {
                        if (AppUtils2.normalizeName((String) arrayList.get(i4)).equals(normalize)) {
                            i2++;
                            break;
                        }
                    }
                }
                ArrayList parseSiteList2 = ConnectionHelper.parseSiteList("ssh", jSONObject);
                int size3 = parseSiteList2.size();
                for (int i6 = 0; i6 < size3; i6++) {
                    String normalize2 = AppUtils2.normalizeName(((JSONObject) parseSiteList2.get(i6)).optString("name"));
                    int size4 = arrayList2.size();
                    for (int i7 = 0; i7 < size4; i7++) {
                        if (AppUtils2.normalizeName((String) arrayList2.get(i7)).equals(normalize2)) {
                            i2++;
                            break;
                        }
                    }
                }
                ArrayList parseSiteList3 = ConnectionHelper.parseSiteList("telnet", jSONObject);
                int size5 = parseSiteList3.size();
                for (int i8 = 0; i8 < size5; i8++) {
                    String normalize3 = AppUtils2.normalizeName(((JSONObject) parseSiteList3.get(i8)).optString("name"));
                    int size6 = arrayList3.size();
                    for (int i9 = 0; i9 < size6; i9++) {
                        if (AppUtils2.normalizeName((String) arrayList3.get(i9)).equals(normalize3)) {
                            i2++;
                            break;
                        }
                    }
                }
                // With no clashes, the import runs at once with false passed as its third
                // argument.
                if (i2 == 0) {
                    ConnectionHelper.importConnections(mainActivity, jSONObject, false);
                    return;
                }
                // On any clash the user chooses: Replace and Skip each build an
                // ImportClickListener for the same JSON (kinds 0 and 1), and Cancel closes the
                // dialog without importing. The message shows the clash count.
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mainActivity);
                AlertParams alertParams = (AlertParams) alertDialogBuilder.params;
                alertParams.title = mainActivity.getString(R.string.app_connections_import);
                alertParams.message = mainActivity.getString(R.string.app_replace_q, Integer.valueOf(i2));
                alertDialogBuilder.setPositiveButton(mainActivity.getString(R.string.app_replace), new ImportClickListener(mainActivity, jSONObject, (byte) 0));
                alertDialogBuilder.setNegativeButton(mainActivity.getString(R.string.app_skip), new ImportClickListener(mainActivity, jSONObject, (byte) 1));
                alertDialogBuilder.setNeutralButton(mainActivity.getString(R.string.app_cancel), null);
                alertDialogBuilder.create().show();
                return;
            case 13:
                FileChooserContract fileChooserContract = (FileChooserContract) this.target;
                FTPEditor fTPEditor2 = (FTPEditor) fileChooserContract.editor;
                // The progress view is not simply hidden: it follows the editor's saving flag, so
                // it stays visible while a save is still running.
                fTPEditor2.setProgressVisible(fTPEditor2.saving);
                // The payload is the error text, added after the file I/O message.
                ToastUtils.show(fTPEditor2.getString(R.string.app_file_io) + " " + ((String) this.payload));
                return;
            case 15:
                FTPSession fTPSession = (FTPSession) this.target;
                // The session is marked disconnected even when the screen is gone; the views are
                // touched only while AdGate.isAlive reports it alive.
                fTPSession.connected = false;
                if (AdGate.isAlive(fTPSession)) {
                    fTPSession.setLoading(false);
                    // The payload is a Context, used here only to look up the string.
                    String string = ((Context) this.payload).getString(R.string.app_disconnected);
                    fTPSession.appendLog(string);
                    fTPSession.statusText.setText(string);
                    // The connect menu is updated after canReconnect is set, so the refreshed menu
                    // sees the new value.
                    fTPSession.canReconnect = true;
                    fTPSession.updateConnectMenu();
                    return;
                }
                return;
            case 17:
                // The target is the loader, and the loader's own target is the LogActivity.
                LogActivity logActivity = (LogActivity) ((LogFileLoader) this.target).target;
                // The text is kept in logText as well as shown in logView.
                logActivity.logText = (String) this.payload;
                logActivity.logView.setText(logActivity.logText);
                return;
            case 18:
                ((MainActivity) this.target).showTool(PageSource.SOURCE, (Bundle) this.payload, true);
                return;
            default:
                throw new IllegalArgumentException("ScreenUpdateTask kind " + kind);
        }
    }
}
