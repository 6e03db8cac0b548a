/*
 * Binds a site row's name and URL views and forwards clicks and long clicks, with the row's
 * current adapter position, to a SiteItemListener.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import webtools.ddm.com.webtools.R;

public final class SiteHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final SiteItemListener listener;
    public final TextView nameView;
    public final TextView urlView;

    public SiteHolder(@NonNull View itemView, SiteItemListener listener) {
        super(itemView);
        this.listener = listener;
        nameView = itemView.findViewById(R.id.text_site_name);
        urlView = itemView.findViewById(R.id.text_site_url);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void onClick(View view) {
        if (listener != null) {
            // The position is read at tap time. NO_POSITION, reported while the row is pending
            // removal or an update, skips the callback.
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            listener.onItemClick(position);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null) {
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return false;
            // The long press is consumed whenever the listener is called, so no click follows it.
            listener.onItemLongClick(position);
            return true;
        }
        return false;
    }
}
