/*
 * Binds one HTTP history row and sends taps to the HttpList that owns the host. A click returns
 * the record's URL and method as the extra_host and extra_http_method results and finishes the
 * list. A long click offers copy, share and remove labels through an ItemMenuListener given kind 1
 * and the row position.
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
import app.http.HttpRecord;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.HttpList;

public final class HttpHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * A null host disables both handlers; MainListAdapter passes its iconCache field here, which
     * holds the record listener in mode 1.
     */
    public final DispatchAdapter host;
    public final TextView methodView;
    public final TextView codeView;
    public final TextView urlView;
    public final TextView timeView;
    public final TextView dateView;

    public HttpHolder(@NonNull View itemView, DispatchAdapter host) {
        super(itemView);
        this.host = host;
        methodView = itemView.findViewById(R.id.http_history_method);
        codeView = itemView.findViewById(R.id.http_history_code);
        timeView = itemView.findViewById(R.id.http_history_time);
        urlView = itemView.findViewById(R.id.http_history_url);
        dateView = itemView.findViewById(R.id.http_history_date);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void onClick(View view) {
        if (host != null) {
            // The position is read at tap time. NO_POSITION, reported while the row is pending
            // removal or an update, ends the click.
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            HttpList fcurrent = (HttpList) host.owner;
            // An out-of-range position gives null, so a stale row does nothing.
            final HttpRecord record = fcurrent.adapter.getRecord(position);
            if (record != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_host", record.url);
                intent.putExtra("extra_http_method", record.method);
                fcurrent.setResult(Activity.RESULT_OK, intent);
                fcurrent.finish();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (host != null) {
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return false;
            HttpList fcurrent = (HttpList) host.owner;
            final HttpRecord record = fcurrent.adapter.getRecord(position);
            if (record != null) {
                final String[] menuItems;
                menuItems = new String[] {
                        fcurrent.getString(R.string.app_copy_url),
                        fcurrent.getString(R.string.app_share_url),
                        fcurrent.getString(R.string.app_remove)};
                m_2 builder = new m_2(fcurrent);
                String title = fcurrent.getString(R.string.app_menu);
                ((i_2) builder.d).d = title;
                // Only this second argument differs from the browser-history holder, which passes
                // 0.
                builder.o(menuItems, new ItemMenuListener(position, 1, fcurrent));
                builder.g().show();
            }
            // Returns true whenever a host exists, even when no record was found.
            return true;
        }
        return false;
    }
}
