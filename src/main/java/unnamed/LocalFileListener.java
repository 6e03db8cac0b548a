/*
 * Handles the local-file buttons in the FTP session dialogs. It gives haptic feedback on its own
 * button, then opens, deletes or downloads to the file according to kind, and reports the outcome
 * through toasts.
 */
package unnamed;

import android.view.View;

import java.io.File;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Buttons about a local file in the FTP dialogs, by kind: 0 opens it, 1 deletes it (replace
 * dialog), 2 starts the download to it (download dialog).
 */
public final class LocalFileListener implements View.OnClickListener {
    public final FTPSession session;
    public final View button;
    public final File file;
    public final byte kind;

    public LocalFileListener(FTPSession session, View button, File file, byte kind) {
        this.session = session;
        this.button = button;
        this.file = file;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        button.performHapticFeedback(AppUtils2.hapticFeedback);
        FTPSession s = session;
        switch (kind) {
            case 0:
                s.openFile(file);
                return;
            case 1:
                // The replace dialog is dismissed before the delete, and the toast pairs the file
                // name with either the removed text or the error text, depending on the delete
                // result.
                if (s.replaceDialog != null) {
                    s.replaceDialog.dismiss();
                }
                ToastUtils.show(s.getString(AppUtils2.deleteFile(file, 0) ? R.string.app_removed : R.string.app_err_rm) + ": " + file.getName());
                return;
            // Any kind other than 0 and 1 starts the transfer after closing the download dialog;
            // without a connection it shows only the not-connected toast and returns.
            default:
                if (s.downloadDialog != null) {
                    s.downloadDialog.dismiss();
                }
                if (!s.isConnected()) {
                    ToastUtils.show(s.getString(R.string.app_ftp_nc));
                    return;
                }
                s.ftpClient.transfer(3, file, file.getName());
                return;
        }
    }
}
