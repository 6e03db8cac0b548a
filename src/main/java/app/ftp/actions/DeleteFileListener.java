/*
 * Confirms deletion of a remote path. When connected and the path is non-empty, it wraps the path
 * in a File and queues a d1_2 task on the manager's worker, passing the session's FtpManager and
 * the stored mode.
 */
package app.ftp.actions;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.widget.d1_2;

import java.io.File;

import ftp.FtpManager;
import app.webview.AppUtils;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class DeleteFileListener implements DialogInterface.OnClickListener {
    public final FTPSession session;
    public final String path;
    public final int mode;

    public DeleteFileListener(FTPSession session, String path, int mode) { this.session = session; this.path = path; this.mode = mode; }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        FTPSession s = session;
        boolean isConnected = s.isConnected();
        if (isConnected) {
            boolean hasPath = !TextUtils.isEmpty(path);
            if (hasPath) {
                FtpManager manager = s.ftpManager;
                File file = new File(path);
                manager.worker.execute(new d1_2(manager, file, mode, 1, false));
                return;
            }
        }
        // Reached both when disconnected and when the path is empty, so either case shows the
        // not-connected message.
        AppUtils.showToast(s.getString(R.string.app_ftp_nc));
    }
}
