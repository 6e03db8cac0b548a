/*
 * Compares a saved snapshot of an FtpListAdapter's visible files with its current visibleItems so
 * DiffUtil can compute row changes. Items match by name, and their contents also compare size and
 * the directory flag.
 */
package app.ui.list;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import net.selladex.FtpFile;

public final class FtpDiffCallback extends DiffUtil.Callback {

    public final FtpListAdapter adapter;
    public final ArrayList<FtpFile> oldList;

    public FtpDiffCallback(FtpListAdapter adapter, ArrayList<FtpFile> files) {
        this.adapter = adapter;
        oldList = files;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        // The new list is read live from the adapter, so the diff must run after visibleItems is
        // replaced and before the adapter changes it again.
        return adapter.visibleItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).name.equals(adapter.visibleItems.get(newItemPosition).name);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FtpFile oldFile = oldList.get(oldItemPosition);
        FtpFile newItemFile = adapter.visibleItems.get(newItemPosition);
        return oldFile.name.equals(newItemFile.name)
                && oldFile.size == newItemFile.size
                && oldFile.isDirectory() == newItemFile.isDirectory();
    }

}
