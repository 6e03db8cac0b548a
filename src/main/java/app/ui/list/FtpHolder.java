/*
 * Binds one remote-file row and sends taps to the FTPSession that the host's c field is cast to.
 * In selection mode a click toggles the file name in the adapter's selected list and redraws the
 * list. Otherwise, when connected, a directory shows progress and hands taskQueue a
 * FileOperationTask with code 2, and a file goes to downloadFiles. A long click outside selection
 * mode shows the array_ftp_menu entries, wired to a FileActionDialogListener for that name.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.i_2;
import androidx.appcompat.app.m_2;
import androidx.appcompat.app.v0_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.connections.FileOperationTask;
import app.ftp.actions.FileActionDialogListener;
import app.webview.AppUtils;
import net.selladex.FtpFile;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FtpHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final v0_2 host;
    public final TextView nameView;
    public final TextView sizeView;
    public final TextView timeView;
    public final ImageView iconView;

    public FtpHolder(@NonNull View itemView, v0_2 host) {
        super(itemView);
        this.host = host;
        iconView = itemView.findViewById(R.id.ftp_icon);
        nameView = itemView.findViewById(R.id.ftp_fn);
        sizeView = itemView.findViewById(R.id.ftp_fsize);
        timeView = itemView.findViewById(R.id.ftp_ftime);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (host != null) {
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            FTPSession fcurrent = (FTPSession) host.c;
            FtpFile file = null;
            // filter can swap visibleItems between binding and the tap, so a failed lookup is
            // swallowed and leaves file null, which ends the click.
            try {
                file = fcurrent.fileAdapter.visibleItems.get(position);
            } catch (Exception e) {
                // position no longer valid
            }
            if (file != null) {
                if (fcurrent.fileAdapter.selectionMode) {
                    final ArrayList<String> selected = fcurrent.fileAdapter.selected;
                    FtpFile selectedFile = null;
                    try {
                        // This repeats the lookup already stored in file; with the list unchanged,
                        // both hold the same element.
                        selectedFile = fcurrent.fileAdapter.visibleItems.get(position);
                    } catch (Exception e) {
                        // position no longer valid
                    }
                    if (selectedFile != null) {
                        String fn = selectedFile.name;
                        // Selection is keyed by name, so entries that share a name toggle and
                        // highlight together.
                        if (selected.contains(fn))
                            selected.remove(fn);
                        else selected.add(fn);
                        // A full rebind makes every row's background match the new selection.
                        fcurrent.fileAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                final boolean conn = fcurrent.isConnected();
                if (conn) {
                    final String name = file.name;
                    // Directory status comes from ftpManager by name, not from the FtpFile's own
                    // isDirectory flag.
                    final boolean isDir = fcurrent.ftpManager.isDirectory(name);
                    if (isDir) {
                        // Progress is switched on before the task is queued and is not switched
                        // off here.
                        fcurrent.setProgressVisible(true);
                        fcurrent.ftpManager.taskQueue.d(new FileOperationTask(fcurrent.ftpManager,
                                name, 2));
                    } else {
                        // The single name is wrapped in an immutable one-element list for
                        // downloadFiles.
                        fcurrent.downloadFiles(Collections.singletonList(name));
                    }
                } else {
                    // When not connected, the click only shows a toast and queues nothing.
                    AppUtils.showToast(fcurrent.getString(R.string.app_ftp_nc));
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (host != null) {
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return false;
            FTPSession fcurrent = (FTPSession) host.c;
            FtpFile file = null;
            try {
                file = fcurrent.fileAdapter.visibleItems.get(position);
            } catch (Exception e) {
                // position no longer valid
            }
            // A long press is ignored in selection mode but still returns true, so the gesture is
            // consumed.
            if (file != null && !fcurrent.fileAdapter.selectionMode) {
                final String name = file.name;
                if (AppUtils.canShowMenu(fcurrent)) {
                    m_2 builder = new m_2(fcurrent);
                    String title = fcurrent.getString(R.string.app_menu);
                    ((i_2) builder.d).d = title;
                    builder.o(fcurrent.getResources().getStringArray(R.array.array_ftp_menu),
                            new FileActionDialogListener(fcurrent, name, 0));
                    builder.g().show();
                }
            }
            return true;
        }
        return false;
    }
}
