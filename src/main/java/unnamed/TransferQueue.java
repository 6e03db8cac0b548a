/*
 * Keeps one lazily created queue that runs TransferTasks on a fixed-size thread pool and tells
 * listeners of each change. enqueueTransfer clears the client's aborted flag, resizes the pool to
 * the current "ftp_parallel" setting, records the task, and registers FTPTransferService's
 * listener. It then starts that service with read access to the task's URI, notifies listeners and
 * hands the task to the executor. Both lists are copy-on-write, so notifying can iterate while
 * other threads add.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belromex.autodafe.AutodafeBridge;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import webtools.ddm.com.webtools.ui.FTPTransferService;

/**
 * The app-wide FTP transfer queue (before: ServiceHub's default instance): the queued and running
 * TransferTasks, the pool that runs them (size from the "ftp_parallel" setting), and the listeners
 * told of every change. Every enqueue also starts FTPTransferService.
 */
public final class TransferQueue {
    /**
     * Assigned only by getDefault, under the class lock.
     */
    public static TransferQueue defaultInstance;

    public final ThreadPoolExecutor executor;
    public final CopyOnWriteArrayList<TransferTask> tasks = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<TransferListener> listeners = new CopyOnWriteArrayList<>();

    public TransferQueue() {
        // Default 2, clamped to 1..5: a setting of 0 gives 1 thread, 8 gives 5.
        int maxParallel = Math.max(1, Math.min(5, Prefs.getInt(2, "ftp_parallel")));
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        WorkerThreadFactory threadFactory = new WorkerThreadFactory((byte) 1);
        TimeUnit unit = TimeUnit.SECONDS;
        // Core equals max with an unbounded queue, so extra tasks wait in the queue rather than
        // adding threads.
        executor = new ThreadPoolExecutor(maxParallel, maxParallel, 30L, unit, queue, threadFactory);
        // Idle threads, core ones included, exit after 30 seconds.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Synchronized so two first callers cannot create two queues.
     */
    public static synchronized TransferQueue getDefault() {
        TransferQueue instance = TransferQueue.defaultInstance;
        if (instance == null) {
            instance = new TransferQueue();
            TransferQueue.defaultInstance = instance;
        }
        return instance;
    }

    public static TransferQueue get() {
        return getDefault();
    }

    public void enqueueTransfer(TransferTask task) {
        // A cancel aborts the session's transfers queued at that moment; one queued later runs.
        if (task.client != null) {
            task.client.aborted = false;
        }
        int maxParallel = Math.max(1, Math.min(5, Prefs.getInt(2, "ftp_parallel")));
        synchronized (this) {
            int maximumPoolSize = executor.getMaximumPoolSize();
            // ThreadPoolExecutor rejects core above max, so growing raises max first and shrinking
            // lowers core first: pool 2 with setting 4 sets max 4 then core 4; setting 1 sets core
            // 1 then max 1.
            if (maxParallel > maximumPoolSize) {
                executor.setMaximumPoolSize(maxParallel);
                executor.setCorePoolSize(maxParallel);
            } else if (maxParallel < executor.getCorePoolSize()) {
                executor.setCorePoolSize(maxParallel);
                executor.setMaximumPoolSize(maxParallel);
            }
        }
        tasks.add(task);
        Context context = AutodafeBridge.instance();
        Uri uri = task.uri;
        // Ignored when already present, so repeated enqueues register the service listener once.
        addTransferListener(FTPTransferService.listenerRegistry);
        Intent intent = new Intent(context, FTPTransferService.class);
        if (uri != null) {
            intent.setClipData(ClipData.newRawUri(null, uri));
            // Lets the service read a content URI it was not granted itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startForegroundService(intent);
        } catch (Exception e) {
            // A failed service start is ignored; the task is still recorded and run.
            e.getMessage();
        }
        // Runs before execute, so listeners hear of the task before a worker can start it.
        notifyTransferListeners(task);
        executor.execute(task);
    }

    public void addListener(TransferListener listener) {
        addTransferListener(listener);
    }

    public void addTransferListener(TransferListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Tells the listeners that task left the queue (finished or cancelled). */
    public void notifyRemoved(TransferTask task) {
        notifyTransferListeners(task);
    }

    public void notifyTransferListeners(TransferTask task) {
        for (TransferListener listener : listeners) {
            try {
                // Caught per listener, so one failing listener does not stop the rest.
                listener.onTransferChanged(task);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
