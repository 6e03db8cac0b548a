/*
 * Handles the two buttons of a name-clash dialog for one transfer. Button 0 transfers under the
 * same name, and the other button first finds a free name by adding "(n)" before the extension.
 * ChoiceMapper.toActionCode(mode) picks the direction: 2 downloads into a local file and checks
 * the disk, 3 uploads and checks the controller's entries. Any other code transfers nothing, and
 * the replace dialog is dismissed in every case.
 */
package app.ftp.actions;

import android.view.View;
import android.widget.Button;

import app.connections.FtpController;
import app.connections.TransferTask;
import app.webview.AppUtils;

import java.io.File;
import java.util.Collections;

import enums.ChoiceMapper;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class NewFileClickListener implements View.OnClickListener {
    public final int actionType;
    public final FTPSession session;
    public final Button button;
    /**
     * A raw choice value that toActionCode turns into direction code 2 or 3.
     */
    public final int mode;
    public final File file;

    public NewFileClickListener(FTPSession session, Button button, int mode, File file, int actionType) {
        this.actionType = actionType;
        this.session = session;
        this.button = button;
        this.mode = mode;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            // Transfer under the same name action
            case 0: {
                button.performHapticFeedback(16);
                if (session.isConnected()) {
                    // Code 2 queues transfer mode 0 and code 3 queues mode 1, both keyed by the
                    // file's own name, so the existing file keeps its name.
                    switch (ChoiceMapper.toActionCode(mode)) {
                        case 2:
                            session.ftpManager.taskQueue.submit(
                                    new TransferTask(session.ftpManager, Collections.singletonMap(file.getName(), file), 0));
                            break;
                        case 3:
                            session.ftpManager.taskQueue.submit(
                                    new TransferTask(session.ftpManager, Collections.singletonMap(file.getName(), file), 1));
                            break;
                    }
                } else {
                    AppUtils.showToast(session.getString(R.string.app_ftp_nc));
                }
                if (session.replaceDialog != null) session.replaceDialog.dismiss();
                break;
            }

            // Transfer under a free new name action
            default: {
                button.performHapticFeedback(16);
                if (session.isConnected()) {
                    switch (ChoiceMapper.toActionCode(mode)) {
                        case 2: {
                            File next    = file;
                            String name             = file.getName();
                            String extension        = "";
                            // Only the text after the last dot counts as the extension.
                            // "report.tar.gz" gives base "report.tar" and ".gz", "README" has no
                            // extension, and ".bashrc" gives an empty base, so the first free name
                            // is "(1).bashrc".
                            int    extensionStart   = name.lastIndexOf(".");
                            if (extensionStart <= -1) {
                                extensionStart = name.length();
                            } else {
                                extension = "." + name.substring(extensionStart + 1);
                            }
                            String baseName         = name.substring(0, extensionStart);
                            int i = 1;
                            // Starts from the file itself, then tries "a(1).txt", "a(2).txt" and
                            // so on in the same folder until a name is free. Each attempt is built
                            // from the base, so the suffixes never stack.
                            while (next.exists()) {
                                String newName = baseName + "(" + i + ")" + extension;
                                next = new File(file.getParent(), newName);
                                i += 1;
                            }
                            AppUtils.showToast(session.getString(R.string.app_new_file) + " " + next.getName());
                            session.ftpManager.taskQueue.submit(
                                    new TransferTask(session.ftpManager, Collections.singletonMap(file.getName(), next), 0));
                            break;
                        }
                        case 3: {
                            FtpController controller = session.ftpManager;
                            String name             = file.getName();
                            String extension        = "";
                            int    extensionStart   = name.lastIndexOf(".");
                            if (extensionStart <= -1) {
                                extensionStart = name.length();
                            } else {
                                extension = "." + name.substring(extensionStart + 1);
                            }
                            String baseName         = name.substring(0, extensionStart);
                            int i = 1;
                            // Checks the names against the keys of controller.entries, not the
                            // disk. If "a.txt" and "a(1).txt" are both taken, "a(2).txt" is used.
                            while (controller.entries.containsKey(name)) {
                                name = baseName + "(" + i + ")" + extension;
                                i += 1;
                            }
                            AppUtils.showToast(session.getString(R.string.app_new_file) + " " + name);
                            session.ftpManager.taskQueue.submit(
                                    new TransferTask(session.ftpManager, Collections.singletonMap(name, file), 1));
                            break;
                        }
                    }
                } else {
                    AppUtils.showToast(session.getString(R.string.app_ftp_nc));
                }
                if (session.replaceDialog != null) session.replaceDialog.dismiss();
                break;
            }
        }
    }
}
