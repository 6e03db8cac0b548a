package unnamed;

import android.view.View;
import android.widget.EditText;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Two taps of FTPSession: a path-bar crumb (opens that folder unless it is the current one), and
 * the OK button of the new folder / new file dialog (creates it; the dialog stays open on an empty
 * name).
 */
public final class PathClickListener implements View.OnClickListener {
    public final FTPSession session;
    public final boolean flag;
    public final String currentPath;
    public final String targetPath;
    public final GotoDialog dialog;
    public final EditText input;

    /** A crumb: isCurrent marks the last one. */
    public PathClickListener(FTPSession session, boolean isCurrent, String currentPath, String targetPath) {
        this.session = session;
        this.flag = isCurrent;
        this.currentPath = currentPath;
        this.targetPath = targetPath;
        this.dialog = null;
        this.input = null;
    }

    /** The OK button of the new item dialog; isFile chooses between a file and a folder. */
    public PathClickListener(FTPSession session, GotoDialog dialog, EditText input, boolean isFile) {
        this.session = session;
        this.flag = isFile;
        this.currentPath = null;
        this.targetPath = null;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        FTPSession s = session;
        if (dialog == null) {
            if (flag) {
                return;
            }
            if (!s.isConnected()) {
                ToastUtils.show(s.getString(R.string.app_ftp_nc));
                return;
            }
            s.setLoading(true);
            s.ftpClient.openDir(targetPath);
            return;
        }
        String name = input.getText().toString().trim();
        if (name.isEmpty() || name.equals(".") || name.equals("..") || name.indexOf('/') >= 0) {
            AppUtils2.showError(input, s.getString(R.string.app_error_in));
            return;
        }
        dialog.dismiss();
        if (!s.isConnected()) {
            ToastUtils.show(s.getString(R.string.app_ftp_nc));
            return;
        }
        s.setLoading(true);
        if (flag) {
            s.ftpClient.makeFile(name);
        } else {
            s.ftpClient.makeDir(name);
        }
    }
}
