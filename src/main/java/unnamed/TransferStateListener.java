package unnamed;

import android.app.Activity;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Transfer-queue listener of an FTP screen (kind 1: FTPSession): refreshes the transfer panel and,
 * when a cache download the screen asked for finishes, opens, shares or edits the file.
 */
public final class TransferStateListener implements TransferListener {
    public final Object owner;
    public final byte kind;

    public TransferStateListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onTransferChanged(TransferTask task) {
        FTPSession session = (FTPSession) owner;
        TaskRunner.runOnUi(session, () -> {
            session.refreshTransfers();
            if (task.done && task.localCopy != null) {
                FileAction action = (FileAction) session.pendingDownloads.remove(task.localCopy.getAbsolutePath());
                if (action != null && task.succeeded) {
                    new FileActionTask(session, action, task, (byte) 6).run();
                }
            }
        });
    }
}
