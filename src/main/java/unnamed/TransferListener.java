package unnamed;

import java.util.LinkedList;

/**
 * Receives the events of an FTP session (log lines, status, listings, disconnect) and of the
 * shared transfer queue (a task queued, progressing, finished). Every method has an empty default,
 * so a listener implements only what it shows.
 */
public interface TransferListener {

    /** A protocol log line; refresh asks the screen to show the log change now. */
    default void onLog(String line, boolean refresh) {
    }

    /** A status message; important ones (errors, results) are also shown as a toast. */
    default void onStatusMessage(String message, boolean important) {
    }

    /** The session started connecting. */
    default void onTransferStarted() {
    }

    default void onTransferProgress(int id, int percent, String text) {
    }

    default void onItemProgress(int id, int percent, String text) {
    }

    default void onTransferDone(int id, String text, String path) {
    }

    /** A folder listing arrived: path, entries (RemoteFile), their total size, root flag. */
    default void onEntriesLoaded(String path, LinkedList entries, long totalSize, boolean root) {
    }

    /** The first listing of the session arrived; the session is usable. */
    default void onEntriesReady() {
    }

    /** The session closed or failed to open. */
    default void onListChanged() {
    }

    /** A queued transfer changed state (queued, progress, done or removed). */
    default void onTransferChanged(TransferTask task) {
        if (task.done) {
            onFinished(task);
        } else {
            onProgress();
        }
    }

    default void onProgress() {
    }

    default void onFinished(TransferTask task) {
    }
}
