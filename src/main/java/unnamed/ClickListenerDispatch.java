/*
 * Routes a dialog button press to one of 25 branches (ids 0 to 23 plus a default) chosen by the id
 * byte, using two untyped objects captured at construction: usually the owning screen and the
 * payload the dialog was about. Most branches delete items by removing each one from its
 * persistent store and from the screen's adapter, then leave edit or selection mode and refresh
 * the empty view. Other branches share, copy, save, upload, rate or answer a web prompt. Casts are
 * unchecked, so each id must be paired with the argument types its case expects, or onClick throws
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogUtils;

import io.appmetrica.analytics.AppMetrica;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.BrowserRecordList;
import webtools.ddm.com.webtools.ui.FTPEditor;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.RateActivity;
import webtools.ddm.com.webtools.ui.ReachList;
import webtools.ddm.com.webtools.ui.TracerList;
import webtools.ddm.com.webtools.ui.ToolActivity;

// A single switch-based DialogInterface.OnClickListener that dispatches to different handlers.

public final class ClickListenerDispatch implements DialogInterface.OnClickListener {

    public final byte id; // switch id
    /**
     * Payload for the action, such as a Uri, one item, a list of items or an EditText; in case 23
     * it is the Context, and in the default case the JsPromptResult.
     */
    public final Object arg0;
    /**
     * Usually the screen, fragment or adapter that owns the data; in case 23 it is the text to
     * share, and in the default case the EditText holding the prompt answer.
     */
    public final Object arg1;

    // Note: the first parameter is stored as arg1 and the second as arg0.
    public ClickListenerDispatch(Object arg0, Object arg1, byte id) {
        // Callers of this overload therefore pass the owner first and the payload second: new
        // ClickListenerDispatch(list, record, (byte) 3) yields arg1 = list and arg0 = record.
        this.id = id;
        this.arg0 = arg1;
        this.arg1 = arg0;
    }

    public ClickListenerDispatch(byte id, Object arg0, Object arg1, boolean unused) {
        // The last parameter is not used.
        this.id = id;
        // Stores both objects in the order given, so with this overload the payload comes first
        // and the owner second.
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is read only in cases 11 and 17, where it is the index of the tapped
        // list item.
        switch (id) {
            case 0:
                ((ToolActivity) arg1).shareUri((Uri) arg0);
                break;

            case 1:
                AppUtils2.copyToClipboard(((HelpSheetFragment) arg1).activity, (String) arg0, false);
                break;

            case 2: {
                BrowserRecordList recordList = (BrowserRecordList) arg1;
                ArrayList records = (ArrayList) arg0;
                int size = records.size();
                for (int index = 0; index < size; index++) {
                    BookmarkEntry record = (BookmarkEntry) records.get(index);
                    BookmarkStore store = recordList.recordSource;
                    // The stored entries are re-read and rewritten for each record, and only when
                    // the removal succeeded; a null record skips the store but is still passed to
                    // the adapter.
                    ArrayList list = store.getEntries();
                    if (record != null && list.remove(record)) {
                        store.setEntries(list);
                    }
                    recordList.adapter.removeItem(record);
                }
                // Selection is cleared and the empty view refreshed once, after all records are
                // handled.
                recordList.clearSelection();
                recordList.updateEmptyState();
                break;
            }

            case 3: {
                BookmarkStore store = ((BrowserRecordList) arg1).recordSource;
                BookmarkEntry bookmark = (BookmarkEntry) arg0;
                ArrayList list = store.getEntries();
                // Single-item form of case 2: the store is rewritten only if the bookmark was
                // present, but the adapter row is removed either way, and no selection is cleared.
                if (list.remove(bookmark)) {
                    store.setEntries(list);
                }
                ((BrowserRecordList) arg1).adapter.removeItem(bookmark);
                ((BrowserRecordList) arg1).updateEmptyState();
                break;
            }

            case 4: {
                // Splits the payload at its first newline (char 10): the part before becomes
                // editStamp and the rest becomes the editor text, so "s1\nbody" gives stamp "s1"
                // and text "body". With no newline idx is -1, stamp stays null and substring(0)
                // shows the whole string; a leading newline also leaves stamp null.
                int idx = ((String) arg0).indexOf(10);
                String stamp = null;
                if (idx > 0) {
                    stamp = ((String) arg0).substring(0, idx);
                }
                ((FTPEditor) arg1).editStamp = stamp;
                ((FTPEditor) arg1).showText(((String) arg0).substring(idx + 1));
                ((FTPEditor) arg1).editor.setTextChanged(true);
                break;
            }

            case 5: {
                FtpSitesFragment editor = (FtpSitesFragment) arg1;
                DirectoryListing entry = (DirectoryListing) arg0;
                // Removes the site from storage by its id and from the list by object, then
                // refreshes the empty view.
                editor.siteStore.removeSite(entry.id);
                editor.adapter.removeItem(entry);
                editor.updateEmptyState();
                break;
            }

            case 6: {
                FtpSitesFragment adapterRef = (FtpSitesFragment) arg1;
                ArrayList entries = (ArrayList) arg0;
                int size = entries.size();
                for (int index = 0; index < size; index++) {
                    DirectoryListing remove = (DirectoryListing) entries.get(index);
                    adapterRef.siteStore.removeSite(remove.id);
                    adapterRef.adapter.removeItem(remove);
                }
                // Edit mode is left once, after every selected site is removed.
                adapterRef.exitEditMode();
                adapterRef.updateEmptyState();
                break;
            }

            case 7: {
                FTPSession session = (FTPSession) arg1;
                int mode = FTPSession.defaultMode;
                // Without a connection only a toast is shown; nothing is marked loading or
                // deleted.
                if (!session.isConnected()) {
                    String message = session.getString(R.string.app_ftp_nc);
                    ToastUtils.show(message);
                    break;
                }
                // Loading is switched on before the background task is queued.
                session.setLoading(true);
                FtpClient client = session.ftpClient;
                List paths = (List) arg0;
                String workingDir = client.currentPath;
                // Copies the selected names, so later changes to the caller's list do not reach
                // the queued task.
                ArrayList allNames = new ArrayList<>(paths);
                ArrayList directories = new ArrayList<>();
                int size = allNames.size();
                for (int index = 0; index < size; index++) {
                    String checkName = (String) allNames.get(index);
                    // A name counts as a directory only if the client's cached entries hold it and
                    // report a directory; names missing from the cache are treated as plain files.
                    RemoteFile fileInfo = (RemoteFile) client.entries.get(checkName);
                    if (fileInfo != null && fileInfo.isDirectory()) {
                        directories.add(checkName);
                    }
                }
                // The batch runs on the client's executor with the working directory captured at
                // click time.
                client.executor.execute(new FileBatchTask(client, allNames, directories, workingDir));
                // The selection is cleared only if the adapter is still in selection mode.
                if (session.fileAdapter.selectionMode) {
                    session.clearSelection();
                }
                break;
            }

            case 8:
                ((FTPSession) arg1).taskRunner.execute(new LocalFileDeleteTask(this, (File) arg0));
                break;

            case 9: {
                FTPSession session = (FTPSession) arg1;
                if (session.isConnected()) {
                    // The uri map is uploaded only while connected; otherwise the click does
                    // nothing.
                    session.ftpClient.uploadUris((LinkedHashMap) arg0);
                }
                break;
            }

            case 10: {
                HttpList hl = (HttpList) arg1;
                ArrayList recipients = (ArrayList) arg0;
                int size = recipients.size();
                for (int index = 0; index < size; index++) {
                    HttpRecord recipient = (HttpRecord) recipients.get(index);
                    // Each record is removed from the record store and from the adapter in turn.
                    hl.recordStore.removeItem(recipient);
                    hl.adapter.removeItem(recipient);
                }
                hl.clearSelection();
                hl.updateEmptyView();
                break;
            }

            case 11: {
                ArrayList uris = (ArrayList) arg0;
                MainActivity pageThing = (MainActivity) arg1;
                // Choice 0 opens the source tool for the first uri, passed as the extra_path
                // string; any other choice shows the site picker with the whole list. An empty
                // list makes get(0) throw.
                if (which == 0) {
                    Uri uni = (Uri) uris.get(0);
                    Bundle args = new Bundle();
                    args.putString("extra_path", uni.toString());
                    pageThing.showTool(PageSource.SOURCE, args, true);
                } else {
                    pageThing.showSitePicker(uris);
                }
                break;
            }

            case 12: {
                String purchaseId = (String) arg0;
                int idx = PremiumActivity.tierState;
                ((PremiumActivity) arg1).startPurchase(purchaseId);
                break;
            }

            case 13: {
                Activity rateAct = (RateActivity) arg1;
                String reviewString = ((EditText) arg0).getText().toString();
                // An empty review is not reported, and reporting errors are swallowed, so the
                // rating step still runs and the activity closes.
                if (!TextUtils.isEmpty(reviewString)) {
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("review", reviewString);
                        AppMetrica.reportEvent("app_review", map);
                    } catch (Exception ignored) {
                    }
                }
                AdGate.finishRating(null, rateAct);
                rateAct.finish();
                break;
            }

            case 14: {
                ReachList rl = (ReachList) arg1;
                ArrayList results = (ArrayList) arg0;
                int size = results.size();
                for (int index = 0; index < size; index++) {
                    ReachResult netResult = (ReachResult) results.get(index);
                    // Items leave the in-memory list inside the loop and are saved once afterward,
                    // unlike case 2, which rewrites its store for every item.
                    rl.dataStore.items.remove(netResult);
                    rl.adapter.removeItem(netResult);
                }
                rl.dataStore.save();
                rl.clearSelection();
                rl.updateEmptyState();
                break;
            }

            case 15: {
                SshSitesFragment s = (SshSitesFragment) arg1;
                SshSite site = (SshSite) arg0;
                // Deletes the SSH host by id through sortRequest, then drops its row and refreshes
                // the empty view.
                s.sortRequest.removeSshHost(site.id);
                s.adapter.removeItem(site);
                s.updateEmptyState();
                break;
            }

            case 16: {
                SshSitesFragment s = (SshSitesFragment) arg1;
                ArrayList sites = (ArrayList) arg0;
                int size = sites.size();
                for (int index = 0; index < size; index++) {
                    SshSite hostToRemove = (SshSite) sites.get(index);
                    // Same per-item removal as case 15, followed by a single exit from edit mode.
                    s.sortRequest.removeSshHost(hostToRemove.id);
                    s.adapter.removeItem(hostToRemove);
                }
                s.exitEditMode();
                s.updateEmptyState();
                break;
            }

            case 17:
                // Dismisses first, then uses which as the index into the payload list to pick the
                // item to reload.
                dialog.dismiss();
                ((SourceViewFragment) arg1).selectedItem = (String) ((ArrayList) arg0).get(which);
                ((SourceViewFragment) arg1).reload();
                break;

            case 18: {
                SourceViewFragment sync = (SourceViewFragment) arg1;
                Pattern pat = SourceViewFragment.namePattern;
                // The save folder comes from the fragment's current file uri; an empty name shows
                // an error toast and opens no dialog.
                String path = DirDialogUtils.extractPathFromUri(sync.activity, sync.fileUri);
                String fileName = ((EditText) arg0).getText().toString();
                if (TextUtils.isEmpty(fileName)) {
                    ToastUtils.show(sync.activity.getString(R.string.app_error));
                    break;
                }
                ArrayList<CharSequence> filters = new ArrayList<>();
                filters.add("*/*");
                MainActivity main = sync.activity;
                DirDialog.saveFile(main, main.getString(R.string.app_save_as), path, fileName, filters);
                break;
            }

            case 19: {
                HistoryStore store = ((HistoryAutoCompleteAdapter) arg1).historyStore;
                String searchTitle = (String) arg0;
                ArrayList toRemove = store.getItems();
                // Removes the entry from stored history, which is rewritten only when the entry
                // was present, and from the live suggestions, then refreshes the dropdown.
                if (toRemove.remove(searchTitle)) {
                    store.setItems(toRemove);
                }
                ((HistoryAutoCompleteAdapter) arg1).suggestions.remove(searchTitle);
                ((HistoryAutoCompleteAdapter) arg1).notifyDataSetChanged();
                break;
            }

            case 20: {
                TelnetSitesFragment telnetFrag = (TelnetSitesFragment) arg1;
                TelnetSite telnetSite = (TelnetSite) arg0;
                // Deletes the telnet site by id from storage and removes its row.
                telnetFrag.siteNames.removeTelnet(telnetSite.id);
                telnetFrag.adapter.removeItem(telnetSite);
                telnetFrag.updateEmptyState();
                break;
            }

            case 21: {
                TelnetSitesFragment telnetFrag = (TelnetSitesFragment) arg1;
                ArrayList sites = (ArrayList) arg0;
                int size = sites.size();
                for (int index = 0; index < size; index++) {
                    TelnetSite toRemove = (TelnetSite) sites.get(index);
                    // Same removal as case 20 for each selected site, then edit mode is left once.
                    telnetFrag.siteNames.removeTelnet(toRemove.id);
                    telnetFrag.adapter.removeItem(toRemove);
                }
                telnetFrag.exitEditMode();
                telnetFrag.updateEmptyState();
                break;
            }

            case 22: {
                TracerList tracerList = (TracerList) arg1;
                ArrayList results = (ArrayList) arg0;
                int size = results.size();
                for (int index = 0; index < size; index++) {
                    TraceRecord found = (TraceRecord) results.get(index);
                    // Each trace record is removed from the history and the adapter before edit
                    // mode ends.
                    tracerList.history.removeRecord(found);
                    tracerList.adapter.removeItem(found);
                }
                tracerList.exitEditMode();
                tracerList.updateEmptyView();
                break;
            }

            case 23: {
                android.content.Context context = (android.content.Context) arg0;
                // Here arg0 is the Context and arg1 the text, the reverse of the owner and payload
                // order used elsewhere; the text is sent as plain text through a chooser titled
                // "Share via".
                String shareContent = (String) arg1;
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                Intent wrapperIntent = sendIntent.putExtra("android.intent.extra.TEXT", shareContent);
                Intent chooser = Intent.createChooser(wrapperIntent, "Share via");
                context.startActivity(chooser);
                break;
            }

            default:
                // Any other id answers a JavaScript prompt with the EditText's current text.
                String out = ((EditText) arg1).getText().toString();
                ((JsPromptResult) arg0).confirm(out);
                break;
        }
    }
}
