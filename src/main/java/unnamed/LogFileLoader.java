package unnamed;

import android.text.TextUtils;

import webtools.ddm.com.webtools.ui.LogActivity;

/**
 * Reads LogActivity's log file off the main thread and hands the text to the screen
 * (ScreenUpdateTask kind 17, which reads the activity back from target). Moved here from the
 * merged TaskRunnable3 (kind 18).
 */
public final class LogFileLoader implements Runnable {
    /** The LogActivity. */
    public final Object target;
    /** The log file's path. */
    public final Object payload;

    public LogFileLoader(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        String logPath = (String) this.payload;
        String log = null;
        // Both an empty path and an empty log end with nothing posted.
        if (!TextUtils.isEmpty(logPath)) {
            log = LogFileStore.load(logPath);
        }
        if (!TextUtils.isEmpty(log)) {
            TaskRunner.post((LogActivity) this.target, new ScreenUpdateTask((byte) 17, this, log, false));
            return;
        }
    }
}
