/*
 * Performs an export on the UI thread for another thread waiting on latch, and passes the outcome
 * back through the shared success flag. success stays false when the activity is finishing or
 * destroyed, or when exportToCache throws.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * UI-thread step of ToolActivity.awaitSave: starts the export (exportToCache), sets success when
 * it could be started, and always releases the waiting thread.
 */
public final class UiExportTask implements Runnable {
    public final ToolActivity activity;
    public final CountDownLatch latch;
    public final String content;
    public final String fileName;
    public final String title;
    public final AtomicBoolean success;

    public UiExportTask(ToolActivity activity, CountDownLatch latch, String content, String fileName, String title, AtomicBoolean success) {
        this.activity = activity;
        this.latch = latch;
        this.content = content;
        this.fileName = fileName;
        this.title = title;
        this.success = success;
    }

    @Override
    public void run() {
        try {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.exportToCache(fileName, title, content);
                success.set(true);
            }
        } catch (Exception ignored) {
        } finally {
            // Because countDown is in finally, the waiting thread wakes on every path, including a
            // thrown exception.
            latch.countDown();
        }
    }
}
