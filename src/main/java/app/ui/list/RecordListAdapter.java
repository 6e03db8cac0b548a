/*
 * Shows either browser history (mode 0, BrowserRecordHolder rows) or a site list (mode 1,
 * SiteHolder rows) in one RecyclerView adapter. Every method switches on mode before casting the
 * Object fields, so getRecord works only in mode 0 and getSite only in mode 1. Rows created before
 * the owner sets the listener field get null and ignore taps.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.bridge.DispatchAdapter;
import app.webview.HistoryEntry;
import app.webview.Labeled;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.BrowserRecordList;

public final class RecordListAdapter extends RecyclerView.Adapter {

    /**
     * Set once by the constructor: 0 for history entries, 1 for sites.
     */
    public final int mode;
    // site list in mode 1; in mode 0 the owner stores the record item listener here
    public Object siteList;
    // record list in mode 0; in mode 1 the owner stores the site item listener here
    public Object recordList;
    public final LayoutInflater inflater;

    public RecordListAdapter(Context context, ArrayList<Labeled> sites) {
        mode = 1;
        inflater = LayoutInflater.from(context);
        siteList = sites;
    }

    public RecordListAdapter(BrowserRecordList host, List<HistoryEntry> records) {
        mode = 0;
        inflater = LayoutInflater.from(host);
        this.recordList = records;
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case 0: return ((List<?>)recordList).size();
            case 1: return ((ArrayList<?>)siteList).size();
        }
        return 0;
    }

    @Nullable
    public HistoryEntry getRecord(int position) {
        // Returns null for an out-of-range position, so a stale tap in BrowserRecordHolder finds
        // nothing.
        if (position < 0 || position >= ((List<?>)recordList).size())
            return null;
        return ((List<HistoryEntry>)recordList).get(position);
    }

    @Nullable
    public Labeled getSite(int position) {
        // The site list follows the same bounds rule.
        if (position < 0 || position >= ((ArrayList<?>)siteList).size())
            return null;
        return (Labeled) ((ArrayList<?>)siteList).get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        switch (mode) {
            case 0:
                // create a new view
                itemView = inflater.inflate(R.layout.browser_record_item, parent, false);
                // The holder takes the listener as a DispatchAdapter, the type BrowserRecordHolder
                // reads its owner from.
                return new BrowserRecordHolder(itemView, (DispatchAdapter) siteList);
            // This is default rather than case 1, so any mode other than 0 builds a site row.
            default:
                // create a new view
                itemView = inflater.inflate(R.layout.site_item, parent, false);
                return new SiteHolder(itemView, (SiteItemListener) recordList);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SiteHolder siteHolder;
        switch (mode) {
            case 0:
                final HistoryEntry record = (HistoryEntry) ((List<?>)recordList).get(position);
                if (record != null) {
                    final String url = record.url;
                    final String title = record.title;
                    // An untitled entry shows its URL as the title and hides the URL line. A
                    // titled entry must set the URL line back to VISIBLE, because an earlier bind
                    // of the recycled holder may have hidden it.
                    if (TextUtils.isEmpty(title)) {
                        ((BrowserRecordHolder) holder).titleView.setText(url);
                        ((BrowserRecordHolder) holder).urlView.setVisibility(View.GONE);
                    } else {
                        ((BrowserRecordHolder) holder).titleView.setText(title);
                        ((BrowserRecordHolder) holder).urlView.setText(url);
                        ((BrowserRecordHolder) holder).urlView.setVisibility(View.VISIBLE);
                    }
                    // A new formatter with the default locale is made on each bind, and Date reads
                    // record.date as epoch milliseconds.
                    final DateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault());
                    ((BrowserRecordHolder) holder).dateView.setText(formatter.format(new Date(record.date)));
                }
                break;
            default:
                siteHolder = (SiteHolder) holder;
                final Labeled site = (Labeled) ((ArrayList<?>)siteList).get(position);
                // A null site clears both texts instead of leaving the recycled row's old values.
                siteHolder.nameView.setText(site != null ? site.getName() : null);
                siteHolder.urlView.setText(site != null ? site.getKey() : null);
        }
    }

}
