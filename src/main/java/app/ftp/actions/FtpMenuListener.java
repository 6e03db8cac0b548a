/*
 * One dialog click handler serves several FTP session menus and picks its behaviour from a kind
 * fixed at construction: closing the session, showing the server's system reply, re-sorting the
 * listing, closing the connection before finishing, or the create/upload menu. Work that touches
 * the server is posted to the controller's worker instead of running in the click callback. Most
 * branches check that the session is connected first and show a not-connected toast otherwise.
 */
package app.ftp.actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogUtils;

import app.choices.ChoiceMapper;
import app.connections.FileOperationTask;
import app.connections.FtpConnectTask;
import app.connections.FtpController;
import app.notify.NotificationSender;
import app.webview.AppUtils;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FtpMenuListener implements DialogInterface.OnClickListener {
    public final FTPSession session;
    /**
     * Values 0 to 3 select fixed actions in onClick, and any other value falls through to the
     * create/upload menu.
     */
    public final int kind;

    public FtpMenuListener(FTPSession l, int k) {
        kind = k;
        session = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The tapped position which is used only by kind 2 and the default branch, both of which
        // map it through ChoiceMapper option tables; kinds 0, 1 and 3 ignore it.
        FTPSession s = session;
        switch (kind) {
            case 0: {
                s.stopSession();
                s.finish();
                return;
            }
            case 1: {
                // Because system starts empty, a disconnected session shows both the not-connected
                // toast and the error toast and opens no dialog; a connected server with an empty
                // system reply also takes the error path.
                String system = "";
                if (s.isConnected()) {
                    system = s.ftpManager.serverSystem;
                } else {
                    AppUtils.showToast(s.getString(R.string.app_ftp_nc));
                }
                if (TextUtils.isEmpty(system)) {
                    AppUtils.showToast(s.getString(R.string.app_error));
                    return;
                }
                // When AppUtils.isActive reports false, the dialog is skipped with no toast.
                if (!AppUtils.isActive(s)) {
                    return;
                }
                AlertDialog.Builder b = new AlertDialog.Builder(s);
                b.setTitle(s.getString(R.string.app_help));
                b.setMessage(system);
                b.setPositiveButton(s.getString(R.string.app_ok), null);
                b.create().show();
                return;
            }
            case 2: {
                if (s.isConnected()) {
                    FtpController c = s.ftpManager;
                    // Option table 3 turns the tapped position into a sort mode, so which 0 stores
                    // values[0]. The mode is set before the FileOperationTask with code 2 is
                    // posted for currentDir, with the progress indicator shown first.
                    int[] values = ChoiceMapper.optionValues(3);
                    c.sortMode = values[which];
                    if (s.isConnected()) {
                        s.setProgressVisible(true);
                        c = s.ftpManager;
                        String path = c.currentDir;
                        c.worker.post(new FileOperationTask(c, path, 2));
                    } else {
                        AppUtils.showToast(s.getString(R.string.app_ftp_nc));
                    }
                } else {
                    AppUtils.showToast(s.getString(R.string.app_ftp_nc));
                }
                return;
            }
            case 3: {
                ((NotificationSender) s.notifications.sender).manager.cancelAll();
                if (s.isConnected()) {
                    FtpController c = s.ftpManager;
                    c.worker.post(new FtpConnectTask(c, 4));
                } else {
                    AppUtils.showToast(s.getString(R.string.app_ftp_nc));
                }
                s.finish();
                return;
            }
            default: {
                // The tapped position goes through option table 5 to a key, and valueToIndex turns
                // that key into an action number. Only 0 to 4 do anything, and any other result
                // returns silently.
                int[] values = ChoiceMapper.optionValues(5);
                int key = values[which];
                int value = ChoiceMapper.valueToIndex(key);
                switch (value) {
                    case 0: {
                        if (s.isConnected()) {
                            // Cases 0 and 1 differ only in the flag passed to showCreateDialog.
                            FTPSession.showCreateDialog(s, true);
                        } else {
                            AppUtils.showToast(s.getString(R.string.app_ftp_nc));
                        }
                        return;
                    }
                    case 1: {
                        if (s.isConnected()) {
                            FTPSession.showCreateDialog(s, false);
                        } else {
                            AppUtils.showToast(s.getString(R.string.app_ftp_nc));
                        }
                        return;
                    }
                    case 2: {
                        try {
                            // The media picker and the any-file picker both use request code 1010,
                            // so the result cannot tell them apart by code. Exceptions from
                            // starting the chooser are caught and shown as an error toast.
                            Intent d = new Intent(Intent.ACTION_GET_CONTENT);
                            d.setType("image/* video/*");
                            s.startActivityForResult(Intent.createChooser(d, s.getString(R.string.app_upload_media)), 1010);
                            return;
                        } catch (Exception e) {
                            AppUtils.showToast(s.getString(R.string.app_error));
                            return;
                        }
                    }
                    case 3: {
                        try {
                            Intent d = new Intent(Intent.ACTION_GET_CONTENT);
                            d.setType("*/*");
                            s.startActivityForResult(Intent.createChooser(d, s.getString(R.string.app_upload_file)), 1010);
                            return;
                        } catch (Exception e) {
                            AppUtils.showToast(s.getString(R.string.app_error));
                            return;
                        }
                    }
                    case 4: {
                        // The folder dialog opens at the storage path without checking the
                        // connection, unlike cases 0 and 1.
                        DirDialog.openFolder(s, s.getString(R.string.app_upload_folder), DirDialogUtils.getStoragePath());
                        return;
                    }
                }
                return;
            }
        }
    }
}
