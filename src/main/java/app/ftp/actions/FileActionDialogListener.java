/*
 * Reacts to dialog clicks about one remote path in an FTP session. In code 0, the chosen menu item
 * is mapped to download, rename, info, remove or permissions. The info dialog builds two more
 * instances of this class whose codes lead back into the copy branch and the share default. The
 * path field holds the plain path for copy and the full URL for share.
 */
package app.ftp.actions;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.i_2;
import androidx.appcompat.app.m_2;

import app.connections.ConnectionProfile;
import app.connections.FtpController;
import app.webview.AppUtils;

import java.util.Collections;

import enums.ChoiceMapper;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FileActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 is the item menu, MODE_COPY copies a URL built from the path, and any other value shares
     * the path field as text.
     */
    public final int actionType;
    public final FTPSession session;
    public final String path;

    public FileActionDialogListener(FTPSession session, String path, int actionType) {
        this.actionType = actionType;
        this.session = session;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            // FTP file item menu action
            case 0: {
                // which indexes the array from ChoiceMapper.choices(5), which toActionCode maps to
                // a code. A code outside 0 to 4 does nothing.
                switch (ChoiceMapper.toActionCode(ChoiceMapper.choices(5)[which])) {
                    case 0:
                        session.downloadFiles(Collections.singletonList(path));
                        break;
                    case 1: {
                        // The rename prompt is built only when checkReady passes for the session.
                        if (AppUtils.checkReady(session)) {
                            m_2 builder = new m_2(session);
                            i_2 params = (i_2) builder.d;
                            params.d = session.getString(R.string.app_rename) + ": " + path;
                            @SuppressLint("InflateParams") View view = session.getLayoutInflater().inflate(R.layout.edit_name, null);
                            final EditText input = (EditText) view.findViewById(R.id.edit_name);
                            // append fills the field with the current path and leaves the cursor
                            // after it.
                            input.append(path);
                            params.r = view;
                            // The yes button gets a FieldTextWatcher holding the input and the old
                            // path. Cancel has no listener.
                            builder.q(session.getString(R.string.app_yes), new FieldTextWatcher(session, input, path));
                            builder.p(session.getString(R.string.app_cancel), null);
                            builder.r();
                        }
                        break;
                    }
                    case 2: {
                        if (AppUtils.checkReady(session)) {
                            if (session.isConnected()) {
                                // The URL is built only while connected, from the entry info with
                                // getUrl(true).
                                String url = session.ftpManager.getEntryInfo(path).getUrl(true);
                                m_2 builder = new m_2(session);
                                i_2 params = (i_2) builder.d;
                                params.d = path;
                                params.f = url;
                                builder.q(session.getString(R.string.app_yes), null);
                                builder.p(session.getString(R.string.app_copy_url),
                                        new FileActionDialogListener(
                                                session, path, FileActionDialogListener.MODE_COPY));
                                params.k = session.getString(R.string.app_share);
                                // The share listener receives the finished URL in its path field,
                                // and that text is shared as is.
                                params.l = new FileActionDialogListener(session, url, FileActionDialogListener.MODE_SHARE);
                                builder.g().show();
                            } else {
                                AppUtils.showToast(session.getString(R.string.app_ftp_nc));
                            }
                        }
                        break;
                    }
                    case 3:
                        session.confirmRemove(Collections.singletonList(path));
                        break;
                    case 4:
                        session.showPermissionsDialog(Collections.singletonList(path));
                        break;
                }
                break;
            }

            // Copy file URL to clipboard action
            case 1: {
                FtpController controller = session.ftpManager;
                String dirName = controller.currentDir;
                // Ensures a single joining slash. For example, currentDir "/pub" and path "a.txt"
                // give the profile name followed by "/pub/a.txt".
                if (!dirName.endsWith("/")) {
                    dirName = dirName.concat("/");
                }
                ConnectionProfile profile = controller.profile;
                // With no profile, the text "N/A" is copied instead of a URL.
                String url = profile != null ? profile.name.concat(dirName).concat(path) : "N/A";
                AppUtils.copyText(session, url);
                break;
            }

            // Utils share action
            default:
                // Shares whatever the path field holds, which is the URL when this listener comes
                // from the info dialog.
                AppUtils.shareText(session, path, session.getString(R.string.app_share));
                break;
        }
    }

    private static final int MODE_COPY  = 1;
    private static final int MODE_SHARE = 2;
}
