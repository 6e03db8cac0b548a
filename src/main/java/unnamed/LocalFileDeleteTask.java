package unnamed;

import android.content.Context;

import java.io.File;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Deletes a local file for FTPSession off the main thread, then posts the result toast
 * (DelayedCallback kind 7). Moved here from the merged TaskRunnable3 (kind 16).
 */
public final class LocalFileDeleteTask implements Runnable {
    /** The ClickListenerDispatch whose arg1 is the FTPSession. */
    public final Object target;
    /** The File to delete. */
    public final Object payload;

    public LocalFileDeleteTask(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        FTPSession session2 = (FTPSession) ((ClickListenerDispatch) this.target).arg1;
        // The application context outlives the session activity that the callback is
        // posted to.
        Context appContext = session2.getApplicationContext();
        boolean deleted = AppUtils2.deleteFile((File) this.payload, 0);
        TaskRunner.post(session2, new DelayedCallback(appContext, deleted, (byte) 7));
    }
}
