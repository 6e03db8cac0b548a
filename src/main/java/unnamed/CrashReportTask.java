/*
 * Records one crash and returns the Task that finishes its reporting. Without a session id it
 * returns a completed null task at once. Otherwise it creates the crash marker file, writes the
 * crash event, creates a file named by the millisecond timestamp, finalizes sessions and records a
 * new timestamp. IOExceptions from the two file creations are swallowed, so they do not stop the
 * later steps. With data collection disabled the result is a completed null task; otherwise the
 * settings task is chained on the disk executor.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public final class CrashReportTask implements Callable {
    public final CrashHandler controller;
    public final long timestamp;
    public final Throwable throwable;
    public final Thread thread;
    public final PriceHolder settings;

    public CrashReportTask(CrashHandler crashHandler, long j, Throwable th, Thread thread, PriceHolder priceHolder) {
        this.controller = crashHandler;
        this.timestamp = j;
        this.throwable = th;
        this.thread = thread;
        this.settings = priceHolder;
    }

    @Override
    public final Object call() {
        long j = this.timestamp;
        // Event time in whole seconds, truncated: 12345 ms gives 12.
        long j2 = j / 1000;
        String d = this.controller.getSessionId();
        if (d == null) {
            return Tasks.forResult(null);
        }
        MultiRoleHelper multiRoleHelper = this.controller.markerHelper;
        try {
            SessionStore sessionStore = (SessionStore) multiRoleHelper.second;
            String str = (String) multiRoleHelper.first;
            new File((File) sessionStore.directory, str).createNewFile();
        } catch (IOException unused) {
        }
        Log.isLoggable("FirebaseCrashlytics", 2);
        this.controller.eventWriter.writeEvent(this.throwable, this.thread, "crash", new SessionEvent(d, j2, EventType.CRASH), true);
        try {
            SessionStore markerStore = this.controller.markerStore;
            StringBuilder sb = new StringBuilder();
            sb.append(j);
            // createNewFile returns false when the file already exists, so a repeated timestamp
            // raises the IOException that the catch below ignores.
            if (!new File((File) markerStore.directory, sb.toString()).createNewFile()) {
                throw new IOException("Create new file failed.");
            }
        } catch (IOException unused2) {
        }
        CrashHandler crashHandler = this.controller;
        PriceHolder priceHolder = this.settings;
        crashHandler.finalizeSessions(false, priceHolder, false);
        crashHandler.recordTimestamp(new TimeStamp().millis, Boolean.FALSE);
        if (!this.controller.dataCollection.isEnabled()) {
            return Tasks.forResult(null);
        }
        return ((TaskCompletionSource) ((AtomicReference) priceHolder.settingsTask).get()).getTask()
                .onSuccessTask((SerialExecutor) this.controller.executors.diskExecutor, new TaskContinuation(this, d, (byte) 8));
    }
}
