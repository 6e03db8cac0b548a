/*
 * Handles the confirm button of a create-folder dialog. If the FTP session is connected and the
 * typed name is non-empty, it shows the progress indicator and queues an FtpActionTask on the
 * manager's worker with the parent path and the name. Otherwise it shows an error toast or a
 * not-connected toast.
 */
package app.ftp.actions;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import ftp.FtpActionTask;
import ftp.FtpManager;
import app.webview.AppUtils;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class CreateFolderListener implements DialogInterface.OnClickListener {
    public final FTPSession session;
    public final EditText nameInput;
    public final String parentPath;

    public CreateFolderListener(FTPSession session, EditText nameInput, String parentPath) { this.session = session; this.nameInput = nameInput; this.parentPath = parentPath; }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        FTPSession s = session;
        boolean isConnected = s.isConnected();
        if (isConnected) {
            String folderName = nameInput.getText().toString();
            // valid holds the result of TextUtils.isEmpty, so it is true for an empty name; only a
            // non-empty name enters the branch, and an empty entry such as "" falls through to the
            // app_error toast.
            boolean valid = TextUtils.isEmpty(folderName);
            if (!valid) {
                s.setProgressVisible(true);
                FtpManager manager = s.ftpManager;
                manager.worker.execute(new FtpActionTask(manager, parentPath, folderName, 0));
                return;
            }
            AppUtils.showToast(s.getString(R.string.app_error));
            return;
        }
        AppUtils.showToast(s.getString(R.string.app_ftp_nc));
    }
}
