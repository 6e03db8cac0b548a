/*
 * Item context-menu handler for five saved lists: browser records, HTTP records, and FTP, SSH and
 * Telnet sites. kind selects the list and the type owner is cast to, position is the tapped row,
 * and which is the chosen menu entry. Record lists copy, share or delete the row's URL, removing
 * it from both the backing store and the adapter with a bounds check on each. Site lists map which
 * through option table 6. They then open the host in another tool, reopen the editor with the
 * site's fields, copy, share, or ask before removing. A null record makes every action a no-op.
 */
package app.ftp.actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.choices.ChoiceMapper;
import app.connections.SiteInfo;
import app.dispatch.MultiTypeHolder;
import app.fragments.FtpListFragment;
import app.fragments.SshListFragment;
import app.fragments.TelnetListFragment;
import app.http.HttpRecord;
import app.ssh.SshEntry;
import app.telnet.TelnetEntry;
import app.ui.list.HttpListAdapter;
import app.ui.list.RecordListAdapter;
import unnamed.PageSource;
import app.util.BundleUtils;
import app.webview.AppUtils;
import app.webview.HistoryEntry;
import serial.BookmarkStore;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.BrowserRecordList;
import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.NewFTP;
import webtools.ddm.com.webtools.ui.NewSSH;
import webtools.ddm.com.webtools.ui.NewTelnet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class ItemMenuListener implements DialogInterface.OnClickListener {
    /**
     * One index is used for both the adapter list and the backing store list.
     */
    public final int position;
    /**
     * Typed as Object because kinds 0 and 1 cast it to list activities and the other kinds to list
     * fragments.
     */
    public final Object owner;
    /**
     * 0 browser records, 1 HTTP records, 2 FTP sites, 3 SSH sites; any other value is treated as
     * the Telnet list.
     */
    public final int kind;

    public ItemMenuListener (int pos, int k, Object l) {
        kind = k;
        owner = l;
        position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                BrowserRecordList s = (BrowserRecordList) owner;
                // A null record ends the handler with no action.
                HistoryEntry b = s.adapter.getRecord(position);
                if (b == null) {
                    return;
                }
                String url = b.url;
                // Here which is the menu index itself: 0 copy, 1 share, 2 delete; any other index
                // is ignored.
                switch (which) {
                    case 0: {
                        AppUtils.copyToClipboard(s, url);
                        return;
                    }
                    case 1: {
                        AppUtils.shareText(s, url, s.getString(R.string.app_share));
                        return;
                    }
                    case 2: {
                        // The row is removed from the store and saved, then removed from the
                        // adapter with a removal notification. Each list is bounds-checked
                        // separately, so with three items a position of 3 leaves that list
                        // untouched instead of throwing.
                        BookmarkStore records = s.records;
                        ArrayList items = (ArrayList) records.items;
                        if (position >= 0 && position < items.size()) {
                            items.remove(position);
                            records.save();
                        }
                        RecordListAdapter adapter = s.adapter;
                        List adapterItems = (List) adapter.items;
                        if (position >= 0 && position < adapterItems.size()) {
                            adapterItems.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                        // Runs after every delete, even one that removed nothing, so the empty
                        // view matches the list.
                        s.updateEmptyState();
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 1: {
                HttpList s = (HttpList) owner;
                HttpRecord b = s.adapter.getRecord(position);
                if (b == null) {
                    return;
                }
                String url = b.url;
                switch (which) {
                    case 0: {
                        AppUtils.copyToClipboard(s, url);
                        return;
                    }
                    case 1: {
                        AppUtils.shareText(s, url, s.getString(R.string.app_share));
                        return;
                    }
                    case 2: {
                        MultiTypeHolder holder = s.holder;
                        ArrayList items = (ArrayList) holder.items;
                        // Unlike the browser store, the HTTP holder is saved here directly by
                        // serializing each remaining record with toJson into an array stored under
                        // the items key.
                        if (position >= 0 && position < items.size()) {
                            items.remove(position);
                            // Persist the remaining records as a JSON array.
                            try {
                                // A failure while building or writing the array is swallowed, and
                                // the adapter removal below still runs.
                                JSONArray array = new JSONArray();
                                ArrayList saved = (ArrayList) holder.items;
                                int size = saved.size();
                                for (int i = 0; i < size; i++) {
                                    array.put(((HttpRecord) saved.get(i)).toJson());
                                }
                                ((SharedPreferences) holder.prefs).edit().putString("items", array.toString())
                                        .apply();
                            } catch (Exception ignored) {
                            }
                        }
                        HttpListAdapter adapter = s.adapter;
                        List adapterItems = adapter.items;
                        if (position >= 0 && position < adapterItems.size()) {
                            adapterItems.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                        // Called after the adapter removal as the last refresh step, even when
                        // neither list held the position.
                        s.setupAdapter();
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 2: {
                FtpListFragment s = (FtpListFragment) owner;
                // A null site leaves host null, which the isEmpty checks below treat as empty, so
                // the host actions are skipped.
                SiteInfo b = (SiteInfo) s.adapter.getSite(position);
                String host = b == null ? null : b.host;
                // Unlike the record lists, which passes through option table 6 and valueToIndex,
                // so the action numbers below do not depend on menu order. The SSH and Telnet
                // branches use the same mapping.
                int action = ChoiceMapper.valueToIndex(ChoiceMapper.optionValues(6)[which]);
                switch (action) {
                    case 0: {
                        if (!TextUtils.isEmpty(host)) {
                            // The host is passed to the target tool in a bundle under extra_host.
                            s.openPage(PageSource.HTTP, BundleUtils.create("extra_host", host));
                        }
                        return;
                    }
                    case 1: {
                        if (!TextUtils.isEmpty(host)) {
                            s.openPage(PageSource.REACH, BundleUtils.create("extra_host", host));
                        }
                        return;
                    }
                    case 2: {
                        if (b == null) {
                            return;
                        }
                        // The editor is started with extra_mode 1 and every stored field of the
                        // site, through the fragment's launcher, so the result comes back to the
                        // fragment.
                        Intent d = new Intent(s.mHost, NewFTP.class);
                        d.putExtra("extra_mode", 1);
                        d.putExtra("add_site_name", b.name);
                        d.putExtra("extra_host", b.host);
                        d.putExtra("extra_username", b.username);
                        d.putExtra("extra_password", b.password);
                        d.putExtra("add_site_anon", b.anonymous);
                        d.putExtra("add_site_imp", b.implicit);
                        d.putExtra("add_site_mode", b.mode);
                        d.putExtra("add_site_sec", b.security);
                        s.launcher.launch(d);
                        return;
                    }
                    case 3: {
                        // Copy and share act on the host alone, not on the other site fields.
                        if (!TextUtils.isEmpty(host)) {
                            AppUtils.copyToClipboard(s.mHost, host);
                        }
                        return;
                    }
                    case 4: {
                        if (!TextUtils.isEmpty(host)) {
                            AppUtils.shareText(s.mHost, host, s.getString(R.string.app_share));
                        }
                        return;
                    }
                    case 5: {
                        // The confirmation needs both a site and an attached fragment, because the
                        // dialog is built on the host activity.
                        if (b == null || !s.isReady()) {
                            return;
                        }
                        String name = b.name;
                        AlertDialog.Builder builder = new AlertDialog.Builder(s.mHost);
                        builder.setTitle(s.mHost.getString(R.string.app_name));
                        builder.setMessage(s.mHost.getString(R.string.app_remove) + " " + name + "?");
                        // Not cancelable, so the dialog closes only through Yes or No. Yes hands
                        // the site to a DialogClickHandler of kind 6.
                        builder.setCancelable(false);
                        builder.setPositiveButton(s.mHost.getString(R.string.app_yes), new DialogClickHandler(6, this, b));
                        builder.setNegativeButton(s.mHost.getString(R.string.app_no), null);
                        builder.create().show();
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 3: {
                SshListFragment s = (SshListFragment) owner;
                // Same flow as the FTP branch; the edit intent also carries the SSH key path and
                // passphrase.
                SshEntry b = (SshEntry) s.adapter.getSite(position);
                String host = b == null ? null : b.host;
                int action = ChoiceMapper.valueToIndex(ChoiceMapper.optionValues(6)[which]);
                switch (action) {
                    case 0: {
                        if (!TextUtils.isEmpty(host)) {
                            s.openPage(PageSource.HTTP, BundleUtils.create("extra_host", host));
                        }
                        return;
                    }
                    case 1: {
                        if (!TextUtils.isEmpty(host)) {
                            s.openPage(PageSource.REACH, BundleUtils.create("extra_host", host));
                        }
                        return;
                    }
                    case 2: {
                        if (b == null) {
                            return;
                        }
                        Intent d = new Intent(s.mHost, NewSSH.class);
                        d.putExtra("extra_mode", 1);
                        d.putExtra("add_ssh_name", b.name);
                        d.putExtra("extra_host", b.host);
                        d.putExtra("extra_username", b.username);
                        d.putExtra("extra_password", b.password);
                        d.putExtra("extra_ssh_key", b.keyPath);
                        d.putExtra("extra_ssh_passphrase", b.passphrase);
                        s.launcher.launch(d);
                        return;
                    }
                    case 3: {
                        if (!TextUtils.isEmpty(host)) {
                            AppUtils.copyToClipboard(s.mHost, host);
                        }
                        return;
                    }
                    case 4: {
                        if (!TextUtils.isEmpty(host)) {
                            AppUtils.shareText(s.mHost, host, s.getString(R.string.app_share));
                        }
                        return;
                    }
                    case 5: {
                        if (b == null || !s.isReady()) {
                            return;
                        }
                        String name = b.name;
                        AlertDialog.Builder builder = new AlertDialog.Builder(s.mHost);
                        builder.setTitle(s.mHost.getString(R.string.app_name));
                        builder.setMessage(s.mHost.getString(R.string.app_remove) + " " + name + "?");
                        builder.setCancelable(false);
                        // SSH removal uses DialogClickHandler kind 7.
                        builder.setPositiveButton(s.mHost.getString(R.string.app_yes), new DialogClickHandler(7, this, b));
                        builder.setNegativeButton(s.mHost.getString(R.string.app_no), null);
                        builder.create().show();
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            default: {
                // Any kind other than 0 to 3 lands here and casts owner to the Telnet list, so a
                // mismatched owner throws ClassCastException.
                TelnetListFragment s = (TelnetListFragment) owner;
                TelnetEntry b = (TelnetEntry) s.adapter.getSite(position);
                String host = b == null ? null : b.host;
                int action = ChoiceMapper.valueToIndex(ChoiceMapper.optionValues(6)[which]);
                switch (action) {
                    case 0: {
                        if (!TextUtils.isEmpty(host)) {
                            s.openPage(PageSource.HTTP, BundleUtils.create("extra_host", host));
                        }
                        return;
                    }
                    case 1: {
                        if (!TextUtils.isEmpty(host)) {
                            s.openPage(PageSource.REACH, BundleUtils.create("extra_host", host));
                        }
                        return;
                    }
                    case 2: {
                        if (b == null) {
                            return;
                        }
                        Intent d = new Intent(s.mHost, NewTelnet.class);
                        d.putExtra("extra_mode", 1);
                        d.putExtra("add_telnet_name", b.name);
                        d.putExtra("extra_host", b.host);
                        // Only name, host and terminal are passed to the Telnet editor.
                        d.putExtra("extra_terminal", b.terminal);
                        s.launcher.launch(d);
                        return;
                    }
                    case 3: {
                        if (!TextUtils.isEmpty(host)) {
                            AppUtils.copyToClipboard(s.mHost, host);
                        }
                        return;
                    }
                    case 4: {
                        if (!TextUtils.isEmpty(host)) {
                            AppUtils.shareText(s.mHost, host, s.getString(R.string.app_share));
                        }
                        return;
                    }
                    case 5: {
                        if (b == null || !s.isReady()) {
                            return;
                        }
                        String name = b.name;
                        AlertDialog.Builder builder = new AlertDialog.Builder(s.mHost);
                        builder.setTitle(s.mHost.getString(R.string.app_name));
                        builder.setMessage(s.mHost.getString(R.string.app_remove) + " " + name + "?");
                        builder.setCancelable(false);
                        // Telnet removal uses DialogClickHandler kind 10.
                        builder.setPositiveButton(s.mHost.getString(R.string.app_yes), new DialogClickHandler(10, this, b));
                        builder.setNegativeButton(s.mHost.getString(R.string.app_no), null);
                        builder.create().show();
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
        }
    }
}
