/*
 * Builds the threads of a pool, each named with this factory's own counter, marked as a daemon and
 * dropped to background priority before it runs its task.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of the FTP transfer pool (ServiceHub kind 0, kind 1 here): numbered, background
 * priority.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    public final byte kind;
    private final AtomicInteger count = new AtomicInteger();

    public WorkerThreadFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the new thread, because setThreadPriority with no thread id changes
                // the priority of the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, "ftp-transfer-" + count.incrementAndGet());
        // Daemon threads do not keep the JVM running once only they remain.
        thread.setDaemon(true);
        return thread;
    }
}
