/*
 * Handles the buttons of the FTP link dialog. Kind 1 turns the stored entry name into a full URL
 * through the session's FTP client and copies it. Any other kind shares value as text.
 */
package unnamed;

import android.content.DialogInterface;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Buttons of the FTP link dialog: kind 1 copies the link of the named entry, kind 2 shares the
 * given link.
 */
public final class UrlActionListener implements DialogInterface.OnClickListener {
    public final FTPSession session;
    public final String value;
    public final byte kind;

    public UrlActionListener(FTPSession session, String value, byte kind) {
        this.session = session;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            // Without an ftpClient no URL can be built, so a toast is shown instead.
            if (session.ftpClient == null) {
                ToastUtils.show(session.getString(R.string.app_ftp_nc));
                return;
            }
            AppUtils2.copyToClipboard(session, session.ftpClient.getUri(value).toUrl(true), true);
        } else {
            AppUtils2.shareText(session, value, session.getString(R.string.app_ftp), session.getString(R.string.app_share), null);
        }
    }
}
