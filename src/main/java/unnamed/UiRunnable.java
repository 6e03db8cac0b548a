package unnamed;

import android.view.View;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Small UI steps of FTPSession, by kind: 0 refresh the transfer panel and folder bar (on resume),
 * 1 start selection mode, 2 show the latest log line in the status line, 3 scroll the path bar to
 * its end.
 */
public final class UiRunnable implements Runnable {
    public final FTPSession session;
    public final byte kind;

    public UiRunnable(FTPSession session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!AppUtils2.isAlive(session)) {
            return;
        }
        switch (kind) {
            case 0:
                session.refreshTransfers();
                session.updateFolderBar();
                return;
            case 1:
                session.selectionMode = true;
                session.fileAdapter.selectionMode = true;
                session.fileAdapter.notifyDataSetChanged();
                session.updateTitle();
                session.invalidateOptionsMenu();
                return;
            case 2: {
                String log;
                synchronized (session.logBuffer) {
                    int start = session.logBuffer.lastIndexOf("\n");
                    log = session.logBuffer.substring(start + 1);
                }
                session.statusText.setText(log);
                session.setLoading(false);
                return;
            }
            default:
                session.pathScroll.fullScroll(View.FOCUS_RIGHT);
                return;
        }
    }
}
