/*
 * Backs the FTPSession file list. setItems replaces the full listing, filter rebuilds the visible
 * rows from it, and clicks are reported by visible position to itemListener, which reads rows back
 * through getItem. Selection is stored as names, so toggling, filtering and relisting keep it as
 * long as a name is still listed. Rows are painted as selected only while selectionMode is on.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.dirdialog.DirDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * The rows of the remote folder in FTPSession: allItems is the full listing, items the rows shown
 * (filtered by query). Selection is kept by name in selected, so it survives filtering.
 */
public final class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {

    public static final class FileHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView sizeView;
        public final TextView timeView;
        public final ImageView iconView;

        public FileHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ftp_fn);
            sizeView = itemView.findViewById(R.id.ftp_fsize);
            timeView = itemView.findViewById(R.id.ftp_ftime);
            iconView = itemView.findViewById(R.id.ftp_icon);
        }
    }

    public final FTPSession session;
    public final LayoutInflater inflater;
    public final ArrayList<RemoteFile> allItems = new ArrayList<>();
    public final ArrayList<RemoteFile> items = new ArrayList<>();
    /**
     * Entries sharing a name are selected or cleared together, since only the name is stored.
     */
    public final LinkedHashSet<String> selected = new LinkedHashSet<>();
    public boolean selectionMode;
    /**
     * Field initializers run before the constructor body, so the constructor's setItems call
     * filters with an empty query and shows every entry.
     */
    public String query = "";
    public ItemClickListener itemListener;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault());

    public FileAdapter(FTPSession session, List<RemoteFile> files) {
        this.session = session;
        this.inflater = LayoutInflater.from(session);
        setItems(files);
    }

    /** Replaces the listing; the current query filters it again. */
    public void setItems(List<RemoteFile> files) {
        allItems.clear();
        allItems.addAll(files);
        // Names no longer listed leave the selection.
        ArrayList<String> names = new ArrayList<>();
        for (RemoteFile f : files) {
            names.add(f.name);
        }
        // retainAll drops each selected name missing from the new listing; for example, selected
        // {a, b} with new names [b, c] leaves {b}.
        selected.retainAll(names);
        filter(query);
    }

    /** Shows only the entries whose name contains text (ignoring case); empty shows all. */
    public void filter(String text) {
        // Null becomes empty and surrounding blanks are trimmed, so "  Log " searches for "log"
        // after lowercasing.
        query = text == null ? "" : text.trim();
        items.clear();
        // Locale.ROOT makes the lowercasing independent of the device language; the needle "log"
        // matches "Server.LOG" and "catalog.txt" but never an entry with a null name.
        String needle = query.toLowerCase(Locale.ROOT);
        for (RemoteFile f : allItems) {
            if (needle.isEmpty() || (f.name != null && f.name.toLowerCase(Locale.ROOT).contains(needle))) {
                items.add(f);
            }
        }
        notifyDataSetChanged();
    }

    public RemoteFile getItem(int position) {
        // Out-of-range positions give null rather than an exception, so callers must check the
        // result.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Adds or removes the entry's name from the selection. */
    public void toggle(RemoteFile file) {
        // remove returns false when the name was absent, so one call selects an unselected name
        // and clears a selected one.
        if (!selected.remove(file.name)) {
            selected.add(file.name);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FileHolder holder = new FileHolder(inflater.inflate(R.layout.ftp_item, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows move after filter or setItems;
            // NO_POSITION means the row is no longer bound, and the click is dropped.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && itemListener != null) {
                itemListener.onItemClick(pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && itemListener != null) {
                itemListener.onItemLongClick(pos);
                return true;
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        RemoteFile file = items.get(position);
        // Every branch sets a background, because recycled rows keep the last one.
        if (selectionMode && selected.contains(file.name)) {
            holder.itemView.setBackgroundColor(session.getColor(R.color.color_red_light));
        } else {
            holder.itemView.setBackgroundColor(session.getColor(R.color.color_transparent));
        }
        holder.nameView.setText(file.name);
        // Entries without a date get an empty time, so a recycled row never shows the previous
        // entry's text.
        holder.timeView.setText(file.date != null ? dateFormat.format(file.date.getTime()) : "");
        if (file.isDirectory()) {
            holder.sizeView.setText(session.getString(R.string.app_folder));
        } else if (file.isSymbolicLink() && !TextUtils.isEmpty(file.getLink())) {
            holder.sizeView.setText("-> " + file.getLink());
        } else {
            holder.sizeView.setText(DirDialogUtils.formatSize(file.size));
        }
        holder.iconView.setImageResource(file.isDirectory() ? R.drawable.folder : R.drawable.file);
        holder.itemView.setContentDescription(file.name);
    }
}
