/*
 * Turns a click in one of FTPSession's dialogs into a session action, picking the behaviour from
 * kind, fixed at construction, and from which, the clicked item. The add-menu choices and the HELP
 * request need a live connection; without one they only show the not-connected toast. Uploads go
 * through pick, which hands the choice to the system picker.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Dialog choices of FTPSession, by kind: 0 the add menu (R.array.array_ftp: new folder, new file,
 * upload media, upload files, upload a folder), 1 confirmed exit, 2 the server's HELP text.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final FTPSession session;
    public final byte kind;

    public ActionClickListener(FTPSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FTPSession s = session;
        switch (kind) {
            case 0:
                // Checked before which is read, so no add-menu item can act while disconnected.
                if (!s.isConnected()) {
                    ToastUtils.show(s.getString(R.string.app_ftp_nc));
                    return;
                }
                switch (which) {
                    case 0:
                        // Items 0 and 1 share one dialog; the flag is false for the first and true
                        // for the second.
                        s.showNewItemDialog(false);
                        return;
                    case 1:
                        s.showNewItemDialog(true);
                        return;
                    case 2:
                        pick(s, "image/* video/*", R.string.app_upload_media);
                        return;
                    case 3:
                        pick(s, "*/*", R.string.app_upload_file);
                        return;
                    // Any which of 4 or more opens the folder picker; a launch failure becomes an
                    // error toast and does not leave the click handler.
                    default:
                        try {
                            s.directoryPicker.launch(null);
                        } catch (Exception e) {
                            ToastUtils.show(s.getString(R.string.app_error));
                        }
                        return;
                }
            case 1:
                s.disconnect();
                s.finish();
                return;
            // Any kind other than 0 and 1 lands here, so kind 2 is never matched by value.
            default:
                if (s.isConnected()) {
                    // Loading is switched on before the request is handed to the client's worker.
                    s.setLoading(true);
                    FtpClient client = s.ftpClient;
                    client.worker.submit(new FtpRequest(client, "HELP", null, (byte) 7));
                } else {
                    ToastUtils.show(s.getString(R.string.app_ftp_nc));
                }
                return;
        }
    }

    /** Opens the system picker for one or more files; the result comes back as request 1010. */
    public static void pick(FTPSession s, String type, int title) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(type.contains(" ") ? "*/*" : type);
            if (type.contains(" ")) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, type.split(" "));
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            s.startActivityForResult(Intent.createChooser(intent, s.getString(title)), 1010);
        } catch (Exception e) {
            ToastUtils.show(s.getString(R.string.app_error));
        }
    }
}
