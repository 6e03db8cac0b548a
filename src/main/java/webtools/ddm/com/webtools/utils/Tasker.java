/*
 * Runs tasks on a fixed-size thread pool that can be cancelled or drained, and restarts on the
 * next task.
 */
package webtools.ddm.com.webtools.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Tasker {
    private ExecutorService service;
    private boolean isActive;
    private final int threads;

    public Tasker() {
        // By default the pool has one thread per available processor.
        threads = Runtime.getRuntime().availableProcessors();
        initPool(threads);
    }

    public Tasker(int threads) {
        this.threads = threads;
        initPool(threads);
    }

    private void initPool(int poolSize) {
        service = Executors.newFixedThreadPool(poolSize);
        isActive = true;
    }

    public void addTask(Runnable task) {
        // After cancel or waitAllTasks has shut the pool down, a new pool of the same size is
        // built, so a Tasker stays reusable.
        if (service.isShutdown()) initPool(threads);
        service.execute(task);
    }

    public void cancel() {
        // Interrupts running tasks and discards queued ones.
        service.shutdownNow();
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }

    public void waitAllTasks() {
        service.shutdown();
        try {
            // Blocks until every queued task has finished. An interrupt ends the wait early, but
            // the Tasker is still marked inactive.
            service.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException ignored) {
        }
        isActive = false;
    }
}
