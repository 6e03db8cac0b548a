/*
 * Binds one browser-history row and sends taps to the BrowserRecordList that owns the host. A
 * click returns the record's URL as the extra_host result and finishes that screen. A long click
 * offers copy, share and remove labels, handled by an ItemMenuListener given kind 0 and the row
 * position.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.i_2;
import androidx.appcompat.app.m_2;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.DispatchAdapter;
import app.ftp.actions.ItemMenuListener;
import app.webview.HistoryEntry;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.BrowserRecordList;

public final class BrowserRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * With a null host both handlers do nothing, and a long click reports the press as not
     * consumed.
     */
    public final DispatchAdapter host;
    public final TextView titleView;
    public final TextView urlView;
    public final TextView dateView;

    public BrowserRecordHolder(@NonNull View itemView, DispatchAdapter host) {
        super(itemView);
        this.host = host;
        titleView = itemView.findViewById(R.id.record_title);
        urlView = itemView.findViewById(R.id.record_url);
        dateView = itemView.findViewById(R.id.record_date);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void onClick(View view) {
        if (host != null) {
            // The position is read at tap time, so a row that moved since binding maps to its
            // current record. NO_POSITION, reported while the row is pending removal or an update,
            // ends the click.
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            BrowserRecordList current = (BrowserRecordList) host.owner;
            // getRecord returns null for an out-of-range position, so a stale tap sets no result.
            final HistoryEntry record = current.adapter.getRecord(position);
            if (record != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_host", record.url);
                current.setResult(Activity.RESULT_OK, intent);
                current.finish();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (host != null) {
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return false;
            BrowserRecordList current = (BrowserRecordList) host.owner;
            if (current.adapter.getRecord(position) != null) {
                final String[] menuItems = new String[] {
                        current.getString(R.string.app_copy_url),
                        current.getString(R.string.app_share_url),
                        current.getString(R.string.app_remove)};
                m_2 builder = new m_2(current);
                String title = current.getString(R.string.app_menu);
                ((i_2) builder.d).d = title;
                // Kind 0 is passed here; HttpHolder passes 1 to the same listener.
                builder.o(menuItems, new ItemMenuListener(position, 0, current));
                builder.g().show();
            }
            // Returning true consumes the press even when no record was found, so no click follows
            // it.
            return true;
        }
        return false;
    }
}
