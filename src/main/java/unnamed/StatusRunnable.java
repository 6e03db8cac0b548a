package unnamed;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Shows a status message of the FTP session in its status line; an important one (a result or an
 * error) also ends the busy indicator and appears as a toast.
 */
public final class StatusRunnable implements Runnable {
    public final FTPSession session;
    public final boolean important;
    public final String message;

    public StatusRunnable(FTPSession session, boolean important, String message) {
        this.session = session;
        this.important = important;
        this.message = message;
    }

    @Override
    public void run() {
        session.statusText.setText(message);
        if (important) {
            session.setLoading(false);
            ToastUtils.show(message);
        }
    }
}
