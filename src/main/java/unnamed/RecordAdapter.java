/*
 * Backs a RecyclerView list of BookmarkEntry rows with two lists: source keeps every entry, and
 * items is rebuilt from it by filter(). removeItem() edits both lists and the selection together,
 * so they stay consistent. Each Holder reads items and the selected set when it is bound or
 * tapped. selectionListener is run whenever the selection or the shown rows change it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import webtools.ddm.com.webtools.R;

/**
 * Rows of the Browser's bookmarks / history list (BrowserRecordList). items (also named allItems)
 * are the rows shown: the entries that match the search filter. In selection mode a tap toggles
 * the row's selection; otherwise it goes to itemListener.
 */
public final class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

    /**
     * Taken from the constructor's context and used only to inflate row views.
     */
    public final LayoutInflater inflater;
    /** Every entry of the store, in store order. */
    public final ArrayList<BookmarkEntry> source;
    public final ArrayList<BookmarkEntry> items = new ArrayList<>();
    public final ArrayList<BookmarkEntry> allItems = items;
    /**
     * Selection follows BookmarkEntry equality and keeps the order in which rows were picked;
     * adding an entry that is already selected does nothing.
     */
    public final LinkedHashSet<BookmarkEntry> selected = new LinkedHashSet<>();
    public boolean inSelectionMode = false;
    public Consumer<BookmarkEntry> itemListener;
    /** Told after every change of the selection or of selection mode. */
    public Runnable selectionListener;
    /**
     * Formats the row timestamp as day.month.two-digit year with 24-hour time, using the device
     * locale.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault());

    public RecordAdapter(Context context, List<BookmarkEntry> entries) {
        inflater = LayoutInflater.from(context);
        // A private copy, so removeItem() and filter() never touch the caller's list.
        source = new ArrayList<>(entries);
        // Every entry is shown until the first filter() call.
        items.addAll(source);
    }

    /** Shows the entries whose title or address contains query, ignoring case; empty shows all. */
    public void filter(String query) {
        items.clear();
        // The query is trimmed and lower-cased, and entries are lower-cased too, so "  Docs "
        // becomes "docs" and matches an address containing "DOCS".
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (BookmarkEntry entry : source) {
            // An empty query keeps every entry, and kept rows stay in source order.
            if (q.isEmpty() || entry.url.toLowerCase(Locale.ROOT).contains(q)
                    || entry.title.toLowerCase(Locale.ROOT).contains(q)) {
                items.add(entry);
            }
        }
        // Rows filtered away are no longer selected.
        selected.retainAll(items);
        // The whole list was rebuilt, so per-row notifications are not possible here.
        notifyDataSetChanged();
        // The listener runs on every filter, even when no selected row was dropped.
        onSelectionChanged();
    }

    public void removeItem(BookmarkEntry entry) {
        source.remove(entry);
        boolean wasSelected = selected.remove(entry);
        // The index is found before removal so notifyItemRemoved gets the old position; an entry
        // hidden by the filter gives -1 and only leaves source.
        int index = items.indexOf(entry);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
        // The listener runs only when the removed entry was selected.
        if (wasSelected) {
            onSelectionChanged();
        }
    }

    public void onSelectionChanged() {
        if (selectionListener != null) {
            selectionListener.run();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.browser_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BookmarkEntry record = items.get(position);
        // With no title the URL takes the title line and the URL line is hidden.
        if (TextUtils.isEmpty(record.title)) {
            holder.titleView.setText(record.url);
            holder.urlView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(record.title);
            holder.urlView.setText(record.url);
            holder.urlView.setVisibility(View.VISIBLE);
        }
        // The timestamp is read as milliseconds since the epoch.
        holder.dateView.setText(dateFormat.format(new Date(record.timestamp)));
        // Both checkbox states are set on every bind because recycled holders keep the previous
        // row's state.
        holder.checkBox.setVisibility(inSelectionMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selected.contains(record));
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView;
        public final TextView urlView;
        public final TextView dateView;
        public final CheckBox checkBox;

        public Holder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.record_title);
            urlView = itemView.findViewById(R.id.record_url);
            dateView = itemView.findViewById(R.id.record_date);
            checkBox = itemView.findViewById(R.id.record_check);
            // A non-clickable checkbox lets taps fall through to the row's listener.
            checkBox.setClickable(false);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            // The position can be NO_POSITION while the list is changing.
            if (position == RecyclerView.NO_POSITION || position >= items.size()) {
                return;
            }
            BookmarkEntry record = items.get(position);
            if (inSelectionMode) {
                // remove() returns false when the row was not selected, so this toggles it.
                if (!selected.remove(record)) {
                    selected.add(record);
                }
                // Rebinds only this row so its checkbox shows the new state.
                notifyItemChanged(position);
                onSelectionChanged();
            } else if (itemListener != null) {
                itemListener.accept(record);
            }
        }
    }
}
