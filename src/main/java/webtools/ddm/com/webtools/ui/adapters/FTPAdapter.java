/*
 * Lists FTP directory entries in a ListView, giving each row a name, a date, a size or folder
 * caption, and a file or folder icon, and lets the user pick rows. Rows are read from
 * filteredData, which starts as the same list as originalData. ItemFilter matches names
 * case-insensitively against originalData on the filter's worker thread, and publishResults then
 * swaps filteredData. Selection is kept as entry names rather than positions, so it survives
 * filtering. Selected rows are highlighted only while multiselect is on.
 */
package webtools.ddm.com.webtools.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.utils.Utils;

@SuppressWarnings("ConstantConditions")
public class FTPAdapter
        extends ArrayAdapter<FTPFile> {

    /**
     * A single filter instance; getFilter hands out this same object on every call.
     */
    private final ItemFilter filter;
    /**
     * Names of picked entries, in the order they were picked; each add is guarded by a contains
     * check, so a name appears at most once.
     */
    private final List<String> selectedItems;
    /**
     * The full list that every filter pass searches; it is the same list object passed to the
     * superclass constructor.
     */
    private final List<FTPFile> originalData;
    private final LayoutInflater inflater;
    /**
     * The list shown by getCount, getItem and getView, so row positions refer to this list rather
     * than to originalData.
     */
    private List<FTPFile> filteredData;
    private boolean multiselectEnabled;

    public FTPAdapter(final Context context, final List<FTPFile> data) {
        super(context, R.layout.ftp_item, data);
        filter = new ItemFilter();
        selectedItems = new ArrayList<>();
        inflater = LayoutInflater.from(getContext());
        // Both fields start as one list, so all entries show until a filter publishes a narrower
        // one.
        filteredData = data;
        originalData = data;
        multiselectEnabled = false;
    }

    /**
     * Adds only the entries currently visible through the filter: with 2 of 10 entries matching
     * "log", only those 2 names are added.
     */
    public void selectAll() {
        for (int num = 0; num < getCount(); ++num) {
            final FTPFile item = getItem(num);
            if (item != null && !selectedItems.contains(item.getName())) {
                selectedItems.add(item.getName());
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return filteredData != null ? filteredData.size() : 0;
    }

    @Override
    public FTPFile getItem(final int position) {
        return filteredData != null ? filteredData.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        // Ids are plain positions, so the same entry gets a different id once the filter changes.
        return position;
    }

    public boolean isAnySelected() {
        return selectedItems.size() > 0;
    }

    public List<String> getSelected() {
        // The caller gets a copy, so changing it leaves the adapter's selection untouched.
        return new LinkedList<>(selectedItems);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FTPFile item = getItem(position);
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its child views are cached
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ftp_item, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.ftp_fn);
            holder.size = convertView.findViewById(R.id.ftp_fsize);
            holder.time = convertView.findViewById(R.id.ftp_ftime);
            holder.icon = convertView.findViewById(R.id.ftp_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {
            // There are three background states: highlighted when selected, white when unselected
            // in multiselect, and transparent otherwise.
            if (multiselectEnabled()) {
                if (selectedItems.contains(item.getName())) {
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_main_light));
                } else {
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
                }
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_transparent));
            }

            holder.name.setText(item.getName());
            final Calendar calendar = item.getTimestamp();
            // With no timestamp the time field is cleared so a recycled row's value is not shown.
            if (calendar != null) {
                holder.time.setText(Utils.formatDate(calendar.getTimeInMillis()));
            } else {
                holder.time.setText("");
            }
            // Directories show the folder caption in place of a byte size.
            if (!item.isDirectory()) {
                holder.size.setText(Utils.formatSize(item.getSize()));
            } else {
                holder.size.setText(getContext().getString(R.string.app_folder));
            }
            // The icon defaults to the file image and is replaced for directories.
            Drawable folder = ContextCompat.getDrawable(getContext(), R.mipmap.ic_file);
            if (item.isDirectory()) {
                folder = ContextCompat.getDrawable(getContext(), R.mipmap.ic_folder);
            }
            holder.icon.setImageDrawable(folder);
        }
        return convertView;
    }

    public boolean multiselectEnabled() {
        return multiselectEnabled;
    }

    /**
     * The selection is emptied on every toggle, so names picked in one mode never carry into the
     * next.
     */
    public void setMultiselectEnabled(final boolean enabled) {
        deselectAll();
        multiselectEnabled = enabled;
    }

    /**
     * Toggles the entry at this position in the filtered list; tapping the same row twice leaves
     * it unselected.
     */
    public void selectItem(final int position) {
        final FTPFile item = getItem(position);
        if (item != null) {
            final String name = item.getName();
            if (selectedItems.contains(name)) {
                selectedItems.remove(name);
            } else {
                selectedItems.add(name);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's four child views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView size;
        private TextView time;
    }

    private class ItemFilter
            extends Filter {

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            // Only the query is trimmed, so the query " FTP " becomes "ftp" and matches
            // "myFTP.txt".
            final String filterString = constraint.toString().toLowerCase().trim();
            final FilterResults results = new FilterResults();
            final List<FTPFile> list;
            // An empty query publishes originalData itself rather than a copy.
            if (TextUtils.isEmpty(filterString)) {
                list = originalData;
                results.values = list;
                results.count = originalData.size();
            } else {
                list = originalData;
                final int count = list.size();
                final ArrayList<FTPFile> nlist = new ArrayList<>(count);
                String filterableString;
                // This is a substring match on the lowercased name, and it keeps the original
                // order.
                for (final FTPFile file : list) {
                    filterableString = file.getName();
                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(file);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // Runs on the UI thread once performFiltering has returned, then redraws the rows.
            filteredData = (List<FTPFile>) results.values;
            notifyDataSetChanged();
        }
    }
}
