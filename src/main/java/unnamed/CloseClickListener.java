package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.NewSSH;

/**
 * Click handler selected by kind: 3 is the search close button of the FTP site list; 4 is the OK
 * of the FTP folder bar, which pastes the cut entries (or uploads the pending files) into the
 * current folder; 5 lets NewSSH pick a private key file (result 1528);
 * 6 and 7 are the search close buttons of the SSH and Telnet site lists, which clear the query
 * and close the search field.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object extra;
    public final byte kind;

    public CloseClickListener(Object owner, byte kind) {
        this(owner, null, kind);
    }

    public CloseClickListener(Object owner, Object extra, byte kind) {
        this.owner = owner;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3:
                closeSearch(((FtpSitesFragment) owner).searchItem);
                return;
            case 4: {
                FTPSession session = (FTPSession) owner;
                view.performHapticFeedback(AppUtils2.hapticFeedback);
                if (!session.isConnected()) {
                    ToastUtils.show(session.getString(R.string.app_ftp_nc));
                    return;
                }
                FtpClient client = session.ftpClient;
                if (session.cutPaths != null && !session.cutPaths.isEmpty()) {
                    session.setLoading(true);
                    for (Object path : session.cutPaths) {
                        String from = (String) path;
                        String name = from.substring(from.lastIndexOf('/') + 1);
                        client.rename(from, FtpClient.joinPath(client.currentPath, name));
                    }
                    session.cutPaths = null;
                } else if (session.pendingUploads != null && !session.pendingUploads.isEmpty()) {
                    ArrayList uploads = session.pendingUploads;
                    session.pendingUploads = null;
                    session.handleUploadUris(uploads);
                }
                session.updateFolderBar();
                return;
            }
            case 5: {
                NewSSH screen = (NewSSH) owner;
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                try {
                    screen.startActivityForResult(intent, 1528);
                } catch (Exception e) {
                    ToastUtils.show(e.getMessage());
                }
                return;
            }
            case 6:
                closeSearch(((SshSitesFragment) owner).searchItem);
                return;
            case 7:
                closeSearch(((TelnetSitesFragment) owner).searchItem);
                return;
            default:
                return;
        }
    }

    private static void closeSearch(MenuItem searchItem) {
        if (searchItem == null) return;
        View actionView = searchItem.getActionView();
        if (actionView instanceof SearchView) {
            ((SearchView) actionView).setQuery("", true);
        }
        searchItem.collapseActionView();
    }
}
