package unnamed;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Shows on FTPSession that a transfer started: loading state, the status text, and the connect
 * menu. Moved here from the merged TaskRunnable3 (kind 15).
 */
public final class TransferStartedTask implements Runnable {
    /** The FTPSession. */
    public final Object target;
    /** The status text. */
    public final Object payload;

    public TransferStartedTask(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        FTPSession session = (FTPSession) this.target;
        if (AppUtils2.isActive(session)) {
            session.setLoading(true);
            session.statusText.setText((String) this.payload);
            session.canReconnect = false;
            session.updateConnectMenu();
            return;
        }
    }
}
