/*
 * Handles button clicks in the replace and download dialogs of an FTP session, each about one
 * local file. Code 0 opens the file in another app, 1 asks to confirm deletion through
 * DialogClickHandler code 2, 2 queues a TransferTask, and the default queues a FileTask unless the
 * controller is busy. The dialog is dismissed afterwards even on error or disconnect: the replace
 * dialog for codes 0, 1 and the default, and the download dialog for code 2.
 */
package app.ftp.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.i_2;
import androidx.appcompat.app.m_2;

import app.connections.FileTask;
import app.connections.FtpController;
import app.connections.TransferTask;
import app.webview.AppUtils;

import com.belromex.dirdialog.DirDialogUtils;

import java.io.File;
import java.util.Collections;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FileMenuClickListener implements View.OnClickListener {
    public final int actionType;
    public final FTPSession session;
    /**
     * The clicked button, used for haptic feedback. Codes 0 to 2 cast it to ImageButton and the
     * default casts it to Button.
     */
    public final View view;
    public final File file;

    public FileMenuClickListener(FTPSession session, View view, File file, int actionType) {
        this.actionType = actionType;
        this.session = session;
        this.view = view;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            // Local file open action
            case 0: {
                ((ImageButton) view).performHapticFeedback(16);
                try {
                    // A failure in either the MIME lookup or the activity launch only shows the
                    // error toast, and the dialog is still dismissed.
                    String mimeType = DirDialogUtils.extractMimeTypeFromFile(file);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    // With openDirectly set, the view intent starts without a chooser. Both paths
                    // use the same zoom transition.
                    if (!session.openDirectly) {
                        session.startActivity(Intent.createChooser(intent, session.getString(R.string.app_open)));
                        session.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    } else {
                        session.startActivity(intent);
                        session.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                    }
                } catch (Exception e) {
                    AppUtils.showToast(session.getString(R.string.app_error));
                }
                if (session.replaceDialog != null) session.replaceDialog.dismiss();
                break;
            }

            // Local file delete action
            case 1: {
                ((ImageButton) view).performHapticFeedback(16);
                // The confirmation is offered only while connected and while checkReady passes.
                if (session.isConnected()) {
                    if (AppUtils.checkReady(session)) {
                        m_2 builder = new m_2(session);
                        i_2 params = (i_2) builder.d;
                        params.d = session.getString(R.string.app_name);
                        String message = session.getString(R.string.app_removel);
                        String name = file.getName();
                        params.f = com.google.android.gms.internal.ads.e_2.u(message, " ", name, "?");
                        params.m = false;
                        // Yes hands the session and file to DialogClickHandler code 2, which posts
                        // ActionRunnable 24. No closes without a listener.
                        builder.q(session.getString(R.string.app_yes), new DialogClickHandler(2, session, file));
                        builder.p(session.getString(R.string.app_no), null);
                        builder.g().show();
                    }
                } else {
                    AppUtils.showToast(session.getString(R.string.app_ftp_nc));
                }
                if (session.replaceDialog != null) session.replaceDialog.dismiss();
                break;
            }

            // FTP download action
            case 2: {
                ((ImageButton) view).performHapticFeedback(16);
                if (session.isConnected()) {
                    session.ftpManager.taskQueue.submit(
                            new TransferTask(session.ftpManager, Collections.singletonMap(file.getName(), file), 0));
                } else {
                    AppUtils.showToast(session.getString(R.string.app_ftp_nc));
                }
                // This branch closes the download dialog, not the replace dialog.
                if (session.downloadDialog != null) session.downloadDialog.dismiss();
                break;
            }

            // Submit local file task action
            default: {
                ((Button) view).performHapticFeedback(16);
                if (!session.isConnected()) {
                    AppUtils.showToast(session.getString(R.string.app_ftp_nc));
                } else {
                    FtpController controller = session.ftpManager;
                    String name = file.getName();
                    // While the controller is busy, a message is shown and nothing is queued.
                    if (controller.busy) {
                        controller.showMessage(R.string.app_ftp_alt, true);
                    } else {
                        controller.taskQueue.submit(new FileTask(controller, file, name, 1));
                    }
                }
                if (session.replaceDialog != null) session.replaceDialog.dismiss();
                break;
            }
        }
    }
}
