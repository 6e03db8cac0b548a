package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work off the main thread and posts results back to it. The static methods use one shared
 * pool and the main-thread handler; an instance owns a single worker thread whose last task can be
 * cancelled and which is stopped by shutdown().
 */
public class TaskRunner {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService sharedPool = Executors.newCachedThreadPool();

    public final ExecutorService executor;
    public volatile Future<?> current;

    public TaskRunner() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    /** The arguments were a kind tag and a thread count; a single worker is used either way. */
    public TaskRunner(byte kind, int threads) {
        this.executor = threads > 1 ? Executors.newFixedThreadPool(threads) : Executors.newSingleThreadExecutor();
    }

    /** Runs task on this runner's worker; it becomes the task cancel() stops. */
    public Future<?> submit(Runnable task) {
        if (executor.isShutdown()) {
            return null;
        }
        Future<?> future = executor.submit(task);
        current = future;
        return future;
    }

    /** Interrupts the task last submitted, if it is still running. */
    public void cancel() {
        Future<?> future = current;
        if (future != null) {
            future.cancel(true);
        }
        current = null;
    }

    public void shutdown() {
        cancel();
        executor.shutdownNow();
    }

    public boolean isRunning() {
        return !executor.isShutdown();
    }

    /** Runs task on the shared background pool. */
    public static void execute(Runnable task) {
        sharedPool.execute(task);
    }

    /** Runs task on the shared background pool while the activity is alive. */
    public static void execute(Activity activity, Runnable task) {
        if (AppUtils2.isAlive(activity)) {
            sharedPool.execute(task);
        }
    }

    /** Runs task on the main thread (at once when already there). */
    public static void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** Runs task on the activity's UI thread while the activity is alive. */
    public static void post(Activity activity, Runnable task) {
        runOnUi(activity, task);
    }

    public static void runOnUi(Activity activity, Runnable task) {
        if (activity != null && AppUtils2.isAlive(activity)) {
            activity.runOnUiThread(task);
        }
    }

    public static void runOnUiThread(Activity activity, Runnable task) {
        runOnUi(activity, task);
    }

    public static void runInContext(Activity activity, Runnable task) {
        runOnUi(activity, task);
    }

    /** Posts task to the main thread after the current message, while the activity is alive. */
    public static void postDelayed(Activity activity, Runnable task) {
        mainHandler.post(() -> runOnUi(activity, task));
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void runWithDelay(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void schedule(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /** Runs task on the main thread once its queue is idle. */
    public static void postIdle(Runnable task) {
        mainHandler.post(() -> Looper.myQueue().addIdleHandler(() -> {
            task.run();
            return false;
        }));
    }
}
