/*
 * Applies a finished folder listing to an FTPSession screen in one pass. It stores the path, rows,
 * count and total size, refreshes the info, path bar and search count, then ends loading and
 * scrolls to the top.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedList;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Puts a folder listing on the FTP screen: rows, path bar, item count and size, empty text and the
 * up button (off at the root).
 */
public final class TransferStarter implements Runnable {
    public final FTPSession session;
    public final Context context;
    public final LinkedList entries;
    public final long totalSize;
    public final String path;
    public final boolean root;

    public TransferStarter(FTPSession session, Context context, LinkedList entries, long totalSize, String path, boolean root) {
        this.session = session;
        this.context = context;
        this.entries = entries;
        this.totalSize = totalSize;
        this.path = path;
        this.root = root;
    }

    @Override
    public void run() {
        FTPSession s = session;
        // A listing arrived, so the connection menu is refreshed with reconnect turned off.
        s.canReconnect = false;
        s.updateConnectMenu();
        s.currentPath = path;
        s.fileAdapter.setItems(entries);
        s.itemCount = entries.size();
        s.totalSize = totalSize;
        s.updateInfo();
        // With rows present, the next line hides this text, so only an empty folder shows the
        // empty-folder message.
        s.emptyText.setText(context.getString(s.itemCount == 0 ? R.string.app_empty_dir : R.string.app_loading));
        s.emptyText.setVisibility(s.itemCount == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        s.getPathLayout(path);
        s.upButton.setEnabled(!root);
        s.updateSearchCount();
        s.setLoading(false);
        s.filesList.scrollToPosition(0);
    }
}
