/*
 * Backs a RecyclerView of saved sites of any type T, turning SshSite, TelnetSite and
 * DirectoryListing objects into display text through static helpers and falling back for other
 * objects. items holds the full list and filteredItems the visible subset; filter rebuilds the
 * subset from items, and every adapter position indexes filteredItems, not items. Selection lives
 * in selectedItems apart from the filter, so a selected site stays selected while hidden.
 * Selection changes end in a call to selectionListener when one is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

import webtools.ddm.com.webtools.R;

/**
 * Rows of a saved-connections list (FTP, SSH, Telnet sites): name and address, a search filter,
 * and an edit mode in which taps select rows for removal. Taps go to the ItemClickListener by
 * position in the shown rows; selection changes are reported to selectionListener.
 */
public final class SitesAdapter<T> extends RecyclerView.Adapter<SitesAdapter.Holder> {
    /** Every loaded site, in sort order. */
    public final ArrayList<T> items;
    /** The sites the current search shows (all of them without a query). */
    public final ArrayList<T> filteredItems = new ArrayList<>();
    /**
     * Keeps insertion order and keeps sites the filter hides; only removeItem and leaving edit
     * mode drop them.
     */
    public final LinkedHashSet<T> selectedItems = new LinkedHashSet<>();
    /**
     * Read in onBindViewHolder for the activated state; change it through setEditMode so the rows
     * are rebound.
     */
    public boolean editMode;
    /**
     * Never null after filter runs; the empty start value matches every site.
     */
    public String query = "";
    public final ItemClickListener listener;
    public final Runnable selectionListener;

    /**
     * items is kept by reference, so removeItem also changes the caller's list; filteredItems
     * starts as a full copy, as if filter("") had run.
     */
    public SitesAdapter(ArrayList<T> items, ItemClickListener listener, Runnable selectionListener) {
        this.items = items;
        this.listener = listener;
        this.selectionListener = selectionListener;
        filteredItems.addAll(items);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView address;

        public Holder(View view) {
            super(view);
            name = view.findViewById(R.id.text_site_name);
            address = view.findViewById(R.id.text_site_url);
        }
    }

    /** The display name of a site. */
    public static String nameOf(Object site) {
        if (site instanceof SshSite) return ((SshSite) site).id;
        if (site instanceof TelnetSite) return ((TelnetSite) site).id;
        if (site instanceof DirectoryListing) return ((DirectoryListing) site).siteName;
        // Other types fall back to toString, or "null" for a null site.
        return String.valueOf(site);
    }

    /** The host a site stores. */
    public static String hostOf(Object site) {
        if (site instanceof SshSite) return ((SshSite) site).host;
        if (site instanceof TelnetSite) return ((TelnetSite) site).host;
        if (site instanceof DirectoryListing) return ((DirectoryListing) site).host;
        return "";
    }

    /** The address a site connects to. */
    public static String addressOf(Object site) {
        if (site instanceof SshSite) {
            SshSite s = (SshSite) site;
            // User "u" and host "h" give "u@h"; an empty or null username gives just "h".
            return android.text.TextUtils.isEmpty(s.username) ? s.host : s.username + "@" + s.host;
        }
        if (site instanceof TelnetSite) return ((TelnetSite) site).host;
        if (site instanceof DirectoryListing) {
            DirectoryListing s = (DirectoryListing) site;
            // Anonymous listings show only the host even when a username is stored.
            return s.anonymous || android.text.TextUtils.isEmpty(s.username) ? s.host : s.username + "@" + s.host;
        }
        // An empty address makes onBindViewHolder hide the address view.
        return "";
    }

    public T getItem(int position) {
        // Out-of-range positions, such as one left over from before the filter shrank the list,
        // return null instead of throwing.
        return position >= 0 && position < filteredItems.size() ? filteredItems.get(position) : null;
    }

    /** Shows only the sites whose name or address contains the query, ignoring case. */
    public void filter(String text) {
        query = text != null ? text : "";
        // Locale.ROOT keeps case folding the same on every device locale, so query "SSH" matches a
        // site named "my ssh".
        String needle = query.toLowerCase(Locale.ROOT);
        filteredItems.clear();
        for (T site : items) {
            if (needle.isEmpty() || nameOf(site).toLowerCase(Locale.ROOT).contains(needle)
                    || addressOf(site).toLowerCase(Locale.ROOT).contains(needle)) {
                filteredItems.add(site);
            }
        }
        // Any number of rows may appear or vanish, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /** Enters or leaves edit mode; leaving it clears the selection. */
    public void setEditMode(boolean enabled) {
        editMode = enabled;
        if (!enabled) selectedItems.clear();
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    public void toggleSelection(T site) {
        // remove returns false when the site is absent, so one call flips membership and a second
        // toggle deselects it.
        if (!selectedItems.remove(site)) selectedItems.add(site);
        int index = filteredItems.indexOf(site);
        // A site hidden by the filter has index -1 and gets no row update; only the selection
        // listener hears of it.
        if (index >= 0) notifyItemChanged(index);
        notifySelectionChanged();
    }

    public void notifySelectionChanged() {
        if (selectionListener != null) selectionListener.run();
    }

    public void removeItem(T site) {
        // Drops the site from all three collections so no stale row or selection remains.
        items.remove(site);
        filteredItems.remove(site);
        selectedItems.remove(site);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.site_item, parent, false);
        final Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time because holders are reused; NO_POSITION, seen
            // while updates are pending, is ignored.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) listener.onItemClick(position);
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) listener.onItemLongClick(position);
            // Returning true consumes the long press even without a listener, so no ordinary click
            // follows it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T site = filteredItems.get(position);
        holder.name.setText(nameOf(site));
        String address = addressOf(site);
        holder.address.setText(address);
        holder.address.setVisibility(address.isEmpty() ? View.GONE : View.VISIBLE);
        // Set on every bind, so a reused holder never keeps the activated look of a site it showed
        // before.
        holder.itemView.setActivated(editMode && selectedItems.contains(site));
    }

    @Override
    public int getItemCount() {
        // Counts only visible rows, so positions passed to the listener index filteredItems; map
        // them with getItem.
        return filteredItems.size();
    }
}
