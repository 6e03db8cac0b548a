/*
 * Runs one of eleven actions when a dialog is clicked, chosen by actionType, and casts the stored
 * target and argument to the types that action expects. FTP actions first check that the session
 * is connected, then queue their work on the session's task queue instead of running it in this
 * callback. Deleting a connection entry wipes that entry's preferences, removes its name from the
 * store's saved list and drops it from the on-screen adapter. Editor actions change syntax
 * highlighting or open a save dialog. The caller must pair actionType with a matching target and
 * argument, since a wrong pairing fails with a ClassCastException at the cast.
 */
package app.ftp.actions;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.connections.ConnectionStore;
import app.connections.FtpCommandTask;
import app.connections.SiteInfo;
import app.editor.AEViewMode;
import unnamed.BrowserFragment;
import app.fragments.FtpListFragment;
import unnamed.SourceViewFragment;
import app.fragments.SshListFragment;
import app.fragments.TelnetListFragment;
import app.fragments.ViewerListener;
import app.ui.list.RecordListAdapter;
import app.webview.AppUtils;

import com.belromex.dirdialog.DirDialog;
import com.google.common.util.concurrent.n0_2;

import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import highlight.SyntaxConfig;
import unnamed.Prefs;
import ssh.SshEntry;
import syntax.SyntaxLoader;
import tasks.ActionRunnable;
import telnet.TelnetEntry;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.RateActivity;

/**
 * Each instance is fixed at construction; actionType values 0 to 9 pick a numbered case, and any
 * other value falls to the telnet deletion in default.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * The meaning of target and argument depends on actionType: for example, 0 takes an FTPSession
     * and an EditText, while 6 takes an ItemMenuListener and a SiteInfo.
     */
    public final int actionType;
    public final Object target;
    public final Object argument;

    public DialogClickHandler(int actionType, Object target, Object argument) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only case 8 reads which, as the index of the picked list item; the other cases ignore
        // which button or item fired.
        switch (actionType) {
            // Send raw FTP command action
            case 0: {
                FTPSession session = (FTPSession) target;
                EditText input = (EditText) argument;
                // The connection check comes first, so empty input on a disconnected session
                // reports not-connected rather than the generic error.
                if (session.isConnected()) {
                    String text = input.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // The first whitespace-separated token is the command and everything after
                        // it is sent as params: "SITE CHMOD 644 a" gives cmd "SITE" and params
                        // "CHMOD 644 a". Surrounding whitespace is ignored.
                        String parts[] = text.trim().split("\\s+", 2);
                        // For input "PWD", parts has one element, so cmd is "PWD" and params
                        // becomes the empty string.
                        String cmd = parts.length > 0 ? parts[0] : text;
                        String params = parts.length > 1 ? parts[1] : "";
                        // The command runs later on the manager's task queue, not inside this UI
                        // callback.
                        session.ftpManager.taskQueue.submit(
                                new FtpCommandTask(session.ftpManager, cmd, params, 1));
                    } else {
                        AppUtils.showToast(session.getString(R.string.app_error));
                    }
                } else {
                    AppUtils.showToast(session.getString(R.string.app_ftp_nc));
                }
                break;
            }

            // FTP remove files action
            case 1: {
                FTPSession session = (FTPSession) target;
                List<String> files = (List<String>) argument;
                if (session.isConnected()) {
                    // Progress is shown before the removal is queued, so the UI shows the pending
                    // work at once.
                    session.setProgressVisible(true);
                    session.ftpManager.taskQueue.submit(
                            new n0_2(7, session.ftpManager, files, false));
                    // Selection mode is exited only when the adapter is in it, clearing the
                    // multi-select UI once the removal is queued.
                    if (session.fileAdapter.selectionMode) {
                        session.exitSelectionMode();
                    }
                } else {
                    AppUtils.showToast(session.getString(R.string.app_ftp_nc));
                }
                break;
            }

            // Confirm local file removal action
            case 2: {
                FTPSession session = (FTPSession) target;
                // The work is posted to the session's UI handler as an ActionRunnable holding this
                // handler, so it runs on a later pass of the message loop rather than inside the
                // click.
                session.uiHandler.post(new ActionRunnable(this, 24));
                break;
            }

            // Start activity purchase action
            case 3: {
                PremiumActivity activity = (PremiumActivity) target;
                String proUrl = (String) argument;
                activity.startPurchase(proUrl);
                break;
            }

            // Start activity feedback action
            case 4: {
                RateActivity activity = (RateActivity) target;
                // Blank feedback skips the analytics report but still opens the store and moves
                // the activity on.
                String content = ((EditText) argument).getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // Any analytics exception is swallowed, so a reporting failure cannot stop the
                    // store redirect below.
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("review", content);
                        AppMetrica.reportEvent("app_review", params);
                    } catch (Exception e) {
                    }
                }
                AppUtils.openStore(null, activity);
                // proceedToNext runs after openStore on every path through this case.
                activity.proceedToNext();
                break;
            }

            // Copy URL to clipboard action
            case 5: {
                String url = (String) argument;
                // The copy uses the browser fragment's activity as the context.
                AppUtils.copyText(((BrowserFragment) target).activity, url);
                break;
            }

            // Delete FTP server entry action
            case 6: {
                ItemMenuListener listener = (ItemMenuListener) target;
                FtpListFragment fragment = (FtpListFragment) listener.target;
                ConnectionStore store = fragment.siteStore;
                SiteInfo site = (SiteInfo) argument;
                String name = site.name;
                // Each site keeps its own SharedPreferences file, named from the site name by
                // toPrefsName, so clearing it affects only this site's settings.
                String prefsName = AppUtils.toPrefsName(name);
                // Prefs.getInstance is called before Prefs.open, and its return value is unused.
                Prefs.getInstance();
                SharedPreferences preferences = Prefs.open(prefsName);
                // stored entry is loaded once more before its preferences are wiped
                preferences.getString("site_url", "");
                android.support.v4.media.session.a_2.n(preferences.getString("site_ftpl", ""));
                android.support.v4.media.session.a_2.n(preferences.getString("site_last_dir", ""));
                android.support.v4.media.session.a_2.n(preferences.getString("site_ftpp", ""));
                preferences.getBoolean("site_secure", false);
                preferences.getBoolean("site_implicit", false);
                preferences.getBoolean("site_anon", false);
                preferences.getInt("site_md", 0);
                // apply commits the cleared file in the background, and later reads through this
                // same preferences object already see it empty.
                preferences.edit().clear().apply();
                // The name list is edited in place and then saved whole under "app_sites"; if the
                // name is missing, remove changes nothing and the same list is saved again.
                ArrayList<String> names = store.names;
                names.remove(name);
                store.storage.putList("app_sites", names);
                RecordListAdapter adapter = fragment.adapter;
                ArrayList<?> items = (ArrayList<?>) adapter.siteList;
                // indexOf depends on SiteInfo equality; when the site is not found, index is -1
                // and the adapter is left untouched.
                int index = items.indexOf(site);
                if (index >= 0) {
                    // The data is removed before notifyItemRemoved so the adapter and RecyclerView
                    // positions stay in step; deleting item 2 of 5 animates only that row.
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                // Once the last entry is gone, the empty view takes the list's place.
                if (((ArrayList<?>) fragment.adapter.siteList).isEmpty()) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.recyclerView.setVisibility(View.GONE);
                }

                break;
            }

            // Delete SSH entry action
            case 7: {
                ItemMenuListener listener = (ItemMenuListener) target;
                SshListFragment fragment = (SshListFragment) listener.target;
                // The steps match the FTP deletion, but with the SSH preference keys and the list
                // saved under "app_ssh_list".
                ConnectionStore store = fragment.sshStore;
                SshEntry site = (SshEntry) argument;
                String name = site.name;
                String prefsName = AppUtils.toPrefsName(name);
                Prefs.getInstance();
                SharedPreferences preferences = Prefs.open(prefsName);
                // stored entry is loaded once more before its preferences are wiped
                preferences.getString("ssh_host", "");
                android.support.v4.media.session.a_2.n(preferences.getString("site_sshl", ""));
                android.support.v4.media.session.a_2.n(preferences.getString("site_sshp", ""));
                preferences.getString("ssh_term", "VT100");
                preferences.getString("ssh_key_path", "");
                android.support.v4.media.session.a_2.n(preferences.getString("ssh_passphrase", ""));
                preferences.edit().clear().apply();
                ArrayList<String> names = store.names;
                names.remove(name);
                store.storage.putList("app_ssh_list", names);
                RecordListAdapter adapter = fragment.adapter;
                ArrayList<?> items = (ArrayList<?>) adapter.siteList;
                int index = items.indexOf(site);
                if (index >= 0) {
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                // For a list, size() <= 0 behaves the same as isEmpty().
                if (((ArrayList<?>) fragment.adapter.siteList).size() <= 0) {
                    fragment.emptyState.setVisibility(View.VISIBLE);
                    fragment.recyclerView.setVisibility(View.GONE);
                }

                break;
            }

            // Editor set syntax action
            case 8: {
                SourceViewFragment fragment = (SourceViewFragment) target;

                SyntaxConfig config;
                // which is the picked index: 0 selects the "none" syntax, 1 derives the syntax
                // from the open file's URI, and any higher index names a syntax file at that same
                // position in argument, so index 2 uses files.get(2).
                if (which == 0) {
                    config = SyntaxLoader.fromName(fragment.activity, "none");
                } else if (which == 1) {
                    config = null;
                    try {
                        config = SyntaxLoader.fromUri(fragment.activity, fragment.fileUri);
                    } catch (Exception e) {
                        // not found
                    }
                    // An exception or a null result from fromUri both end in an empty
                    // SyntaxConfig, so this branch never hands null to the editor.
                    config = config == null ? new SyntaxConfig() : config; // fall back to an empty config
                } else {
                    ArrayList<String> files = (ArrayList<String>) argument;
                    config = SyntaxLoader.fromName(fragment.activity, files.get(which));
                }
                // The chosen config is kept in syntaxState, and that same field is passed to
                // setSyntax.
                fragment.syntaxState = config;
                fragment.editor.setSyntax(fragment.syntaxState);
                // For "none", content is requested again through a ViewerListener bound to this
                // handler; other choices only redraw, refreshing the text view or reloading the
                // web view by mode, and any other mode gets no redraw.
                if (which == 0) {
                    fragment.editor.requestContent(new ViewerListener(this, 1));
                } else {
                    AEViewMode mode = fragment.editor.mode;
                    if (mode == AEViewMode.AEVIEW_MODE_TEXT) {
                        fragment.editor.textView.refresh();
                    } else if (mode == AEViewMode.AEVIEW_MODE_WEB) {
                        fragment.editor.webView.reload();
                    }
                }

                break;
            }

            // Editor save as file action
            case 9: {
                SourceViewFragment fragment = (SourceViewFragment) target;
                String baseName = AppUtils.displayName(fragment.activity, fragment.fileUri);
                String newName = ((EditText) argument).getText().toString();
                // An empty name shows the error toast and opens no dialog.
                if (!TextUtils.isEmpty(newName)) {
                    ArrayList<CharSequence> filters = new ArrayList<>();
                    filters.add("*/*");
                    DirDialog.saveFile(
                            fragment.activity, fragment.activity.getString(R.string.app_save_as), baseName, newName, filters);
                } else {
                    AppUtils.showToast(fragment.activity.getString(R.string.app_error));
                }

                break;
            }

            // Delete telnet entry action
            default: {
                // Reached for any actionType outside 0 to 9, this repeats the deletion steps with
                // the telnet keys, the "app_telnets_list" key and the fragment's list view.
                ItemMenuListener listener = (ItemMenuListener) target;
                TelnetListFragment fragment = (TelnetListFragment) listener.target;
                ConnectionStore store = fragment.store;
                TelnetEntry site = (TelnetEntry) argument;
                String name = site.name;
                String prefsName = AppUtils.toPrefsName(name);
                Prefs.getInstance();
                SharedPreferences preferences = Prefs.open(prefsName);
                // stored entry is loaded once more before its preferences are wiped
                preferences.getString("telnet_host", "");
                preferences.getString("telnet_term", "VT100");
                preferences.edit().clear().apply();
                ArrayList<String> names = store.names;
                names.remove(name);
                store.storage.putList("app_telnets_list", names);
                RecordListAdapter adapter = fragment.adapter;
                ArrayList<?> items = (ArrayList<?>) adapter.siteList;
                int index = items.indexOf(site);
                if (index >= 0) {
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                if (((ArrayList<?>) fragment.adapter.siteList).size() <= 0) {
                    fragment.emptyState.setVisibility(View.VISIBLE);
                    fragment.list.setVisibility(View.GONE);
                }

                break;
            }
        }
    }
}
