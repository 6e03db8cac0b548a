/*
 * Redraws the FTP file browser after a listing, but only while the session is still connected. It
 * updates the up button, the visibility of the empty text and the list, a status line with item
 * count and formatted total size, and the path label. It then rebuilds the list adapter from the
 * given items, adding them one at a time with an insert notification for each visible row and
 * applying the adapter's current filter text.
 */
package app.ftp.actions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belromex.dirdialog.DirDialogUtils;

import java.util.LinkedList;

import app.ui.list.FtpListAdapter;
import net.selladex.FtpFile;
import text.StringUtils;
import app.webview.AppUtils;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FileListRefresher implements Runnable {
    public final LinkedList items;
    public final FTPSession session;
    public final Context context;
    public final long totalBytes;
    public final String currentPath;
    public final boolean scrollToTop;

    public FileListRefresher(FTPSession session, Context context, LinkedList items, long totalBytes, String currentPath, boolean scrollToTop) {
        this.session = session; this.context = context; this.items = items;
        this.totalBytes = totalBytes; this.currentPath = currentPath; this.scrollToTop = scrollToTop;
    }

    @Override public final void run() {
        FTPSession s = session; Context ctx = context; LinkedList list = items;
        boolean isConnected = s.isConnected();
        if (!isConnected) { AppUtils.showToast(ctx.getString(R.string.app_ftp_nc)); return; }
        String dir = s.ftpManager.currentDir;
        // The "up" button is disabled only at the root directory
        s.upButton.setEnabled(!(!TextUtils.isEmpty(dir) && dir.equalsIgnoreCase("/")));
        // An empty listing shows the empty-directory text; otherwise the text is set to loading
        // but hidden, and the list is shown.
        if (list.isEmpty()) {
            s.emptyText.setText(ctx.getString(R.string.app_empty_dir));
            s.emptyText.setVisibility(View.VISIBLE); s.filesList.setVisibility(View.GONE);
        } else {
            s.emptyText.setText(ctx.getString(R.string.app_loading));
            s.emptyText.setVisibility(View.GONE); s.filesList.setVisibility(View.VISIBLE);
        }
        String infoString = ctx.getString(R.string.app_items);
        String szString = ctx.getString(R.string.app_size);
        String fileSize = DirDialogUtils.formatSize(totalBytes);
        int itemCount = list.size();
        // Built from the localized items and size labels, the count and
        // DirDialogUtils.formatSize(totalBytes); the count includes null entries, which the loop
        // below skips.
        String statusText = StringUtils.concat(": ", fileSize,
                new StringBuilder().append(infoString).append(": ").append(itemCount).append(" ").append(szString));
        s.infoText.setText(statusText);
        s.pathText.setText(currentPath);
        FtpListAdapter adapter = s.fileAdapter;
        // Both item lists are cleared and the adapter notified before refilling, and filter("")
        // then runs on the empty adapter.
        adapter.allItems.clear(); adapter.visibleItems.clear(); adapter.notifyDataSetChanged();
        s.fileAdapter.filter("");
        for (Object item : list) {
            if (item != null) {
                FtpFile file = (FtpFile) item;
                FtpListAdapter target = s.fileAdapter;
                target.allItems.add(file);
                // Every non-null item goes into allItems, but only items whose lowercased name
                // contains filterText become visible; for example, a name of Readme.TXT is shown
                // with filter read and hidden with filter xyz.
                if (!TextUtils.isEmpty(target.filterText) && !file.name.toLowerCase().contains(target.filterText)) {
                    continue;
                }
                target.visibleItems.add(file);
                target.notifyItemInserted(target.visibleItems.size() - 1);
            }
        }
        if (scrollToTop) { s.filesList.smoothScrollToPosition(0); }
    }
}
