package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import webtools.ddm.com.webtools.R;

/**
 * Rows of a tool's history screen (HTTP requests, reachability scans, redirect traces): all
 * items, the ones matching the search (filtered, shown), and in edit mode a selection toggled by
 * a click. A click outside edit mode goes to clickListener, a long click to longClickListener.
 */
public abstract class HistoryListAdapter<T> extends RecyclerView.Adapter<HistoryListAdapter.Holder> {
    public final Activity activity;
    public final ArrayList<T> items = new ArrayList<>();
    public final ArrayList<T> filtered = new ArrayList<>();
    public final Set<T> selected = new LinkedHashSet<>();
    public boolean editMode;
    public ItemClickDispatch clickListener;
    public ItemLongClickDispatch longClickListener;
    public String query = "";

    public HistoryListAdapter(Activity activity, ArrayList<T> records) {
        this.activity = activity;
        if (records != null) {
            items.addAll(records);
            filtered.addAll(records);
        }
    }

    /** Fills the row's method, code, time, url and date fields from item. */
    public abstract void bind(Holder holder, T item);

    /** Text searched by filter (compared ignoring case). */
    public abstract String searchText(T item);

    /** Tells the screen that the selection changed (title and menu). */
    public abstract void onSelectionChanged();

    /** Keeps the items whose text contains query (ignoring case); an empty query keeps all. */
    public void filter(String query) {
        this.query = query == null ? "" : query;
        String needle = this.query.trim().toLowerCase(Locale.ROOT);
        filtered.clear();
        for (T item : items) {
            if (needle.isEmpty() || searchText(item).toLowerCase(Locale.ROOT).contains(needle)) {
                filtered.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /** The selected items in list order. */
    public ArrayList<T> getSelected() {
        ArrayList<T> result = new ArrayList<>();
        for (T item : items) {
            if (selected.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public void toggle(T item) {
        if (!selected.remove(item)) {
            selected.add(item);
        }
        notifyDataSetChanged();
        onSelectionChanged();
    }

    public void removeItem(T item) {
        items.remove(item);
        filtered.remove(item);
        selected.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.http_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = filtered.get(position);
        bind(holder, item);
        holder.checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkView.setChecked(selected.contains(item));
        holder.itemView.setOnClickListener(v -> {
            if (editMode) {
                toggle(item);
            } else if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener == null) {
                return false;
            }
            longClickListener.onItemLongClick(item);
            return true;
        });
    }

    /** Views of one history row. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final CheckBox checkView;
        public final TextView methodView;
        public final TextView codeView;
        public final TextView timeView;
        public final TextView urlView;
        public final TextView dateView;

        public Holder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.http_history_check);
            methodView = itemView.findViewById(R.id.http_history_method);
            codeView = itemView.findViewById(R.id.http_history_code);
            timeView = itemView.findViewById(R.id.http_history_time);
            urlView = itemView.findViewById(R.id.http_history_url);
            dateView = itemView.findViewById(R.id.http_history_date);
        }
    }
}
