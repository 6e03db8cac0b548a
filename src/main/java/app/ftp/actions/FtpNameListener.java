/*
 * Positive-button handler for the FTP name prompt. If the session is connected and the typed name
 * is not empty, it shows progress and posts a FileOperationTask to the controller's worker. The
 * dir flag selects task type 0 when set and type 1 otherwise.
 */
package app.ftp.actions;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.connections.FileOperationTask;
import app.connections.FtpController;
import app.webview.AppUtils;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FtpNameListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final FTPSession owner;
    public final boolean dir;

    public FtpNameListener(FTPSession l, EditText i, boolean d) {
        owner = l;
        input = i;
        dir = d;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FTPSession s = owner;
        // Connection is checked before the input is read, so a disconnected session never
        // validates the name.
        if (!s.isConnected()) {
            AppUtils.showToast(s.getString(R.string.app_ftp_nc));
            return;
        }
        String name = input.getText().toString();
        // TextUtils.isEmpty rejects only an empty string; a name of spaces is passed on unchanged.
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(s.getString(R.string.app_error));
            return;
        }
        s.setProgressVisible(true);
        if (dir) {
            FtpController c = s.ftpManager;
            c.worker.post(new FileOperationTask(c, name, 0));
        } else {
            FtpController c = s.ftpManager;
            c.worker.post(new FileOperationTask(c, name, 1));
        }
    }
}
