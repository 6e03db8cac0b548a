/*
 * Shows a list of FtpFile entries in a RecyclerView, one row each with name, time, size or folder
 * label, and icon. allItems keeps the full list, and rows are read from visibleItems, which
 * filter() rebuilds by case-insensitive name match and then applies through DiffUtil. When
 * selectionMode is on, each row's background shows whether its name is in selected; otherwise the
 * background is transparent. host is passed to each holder when it is created.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.v0_2;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.dirdialog.DirDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.selladex.FtpFile;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FtpListAdapter extends RecyclerView.Adapter {

    public final FTPSession session;
    public v0_2 host;
    public final LayoutInflater inflater;
    public final ArrayList<FtpFile> allItems;
    public ArrayList<FtpFile> visibleItems;
    public final Drawable fileIcon;
    public final Drawable folderIcon;
    public boolean selectionMode;
    public final ArrayList<String> selected = new ArrayList<>();
    public String filter = "";

    public FtpListAdapter(FTPSession session, ArrayList<FtpFile> files) {
        this.session = session;
        inflater = LayoutInflater.from(session);
        allItems = files;
        // visibleItems starts as the same list object as allItems, so until filter() runs, the
        // rows read the caller's list directly.
        visibleItems = allItems;
        selectionMode = false;
        fileIcon = session.getDrawable(R.drawable.file);
        folderIcon = session.getDrawable(R.drawable.folder);
    }

    public void filter(String filter) {
        // Null or empty input becomes "", otherwise it is lowercased and trimmed. A filter of only
        // spaces therefore becomes "" and shows every entry.
        this.filter = TextUtils.isEmpty(filter) ? "" : filter.toLowerCase().trim();
        // The old rows are copied before visibleItems is replaced, so the diff can compare the
        // previous list with the new one.
        ArrayList<FtpFile> oldItems = new ArrayList<>(visibleItems);
        visibleItems = new ArrayList<>();
        if (TextUtils.isEmpty(this.filter)) {
            visibleItems.addAll(allItems);
        } else {
            for (FtpFile file : allItems) {
                final String name = file.name;
                // While a filter is set, entries with a null name are left out.
                if (name != null && name.toLowerCase().contains(this.filter)) {
                    visibleItems.add(file);
                }
            }
        }
        // The diff turns the change into item-level insert, remove and move notifications instead
        // of a full refresh.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new FtpDiffCallback(this, oldItems));
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    @Override
    public int getItemCount() {
        return visibleItems != null ? visibleItems.size() : 0;
    }

    public long getItemId(int position) {
        // The id is the row position, so it changes whenever filtering shifts rows.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View itemView = inflater.inflate(R.layout.ftp_item, parent, false);
        return new FtpHolder(itemView, host);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FtpFile file = visibleItems.get(position);
        if (file != null) {
            if (selectionMode) {
                // selected holds names, so entries that share a name also share their highlight.
                if (selected.contains(file.name))
                    ((FtpHolder) holder).itemView.setBackgroundColor(session.getColor(R.color.color_red_light));
                else ((FtpHolder) holder).itemView.setBackgroundColor(session.getColor(R.color.color_white));
            } else {
                ((FtpHolder) holder).itemView.setBackgroundColor(session.getColor(R.color.color_transparent));
            }
            final TextView nameView = ((FtpHolder) holder).nameView;
            final TextView sizeView = ((FtpHolder) holder).sizeView;
            final String name = file.name;
            nameView.setText(name);
            // With no time the view is cleared, so a recycled row does not show an older row's
            // time.
            if (file.time != null) {
                // The pattern gives day.month.two-digit-year and 24-hour hours:minutes, with a new
                // formatter built on each bind.
                final SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm");
                ((FtpHolder) holder).timeView.setText(formatter.format(file.time.getTimeInMillis()));
            } else {
                ((FtpHolder) holder).timeView.setText("");
            }
            if (!file.isDirectory()) {
                // Only files get a formatted size; directories show the folder label instead.
                final String size = DirDialogUtils.formatSize(file.size);
                sizeView.setText(size);
            } else {
                sizeView.setText(session.getString(R.string.app_folder));
            }
            Drawable icon = file.isDirectory() ? folderIcon : fileIcon;
            ((FtpHolder) holder).iconView.setImageDrawable(icon);
        }
    }

}
