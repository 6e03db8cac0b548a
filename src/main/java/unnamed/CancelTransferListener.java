package unnamed;

import android.view.View;

/**
 * The cancel button of one row of the transfer panel: a queued transfer leaves the queue, a
 * running one stops at its next block.
 */
public final class CancelTransferListener implements View.OnClickListener {
    public final View button;
    public final TransferTask task;

    public CancelTransferListener(View button, TransferTask task) {
        this.button = button;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        button.performHapticFeedback(AppUtils2.hapticFeedback);
        task.cancel();
        if (!task.running) {
            TransferQueue hub = TransferQueue.getDefault();
            hub.tasks.remove(task);
            hub.notifyRemoved(task);
        }
    }
}
