package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application-wide registry; holder.queue runs startup work one task after another on a
 * background thread.
 */
public final class AppRegistry {
    public static final AppRegistry holder = new AppRegistry();

    public final TaskQueue queue = new TaskQueue();

    private AppRegistry() {
    }

    /** Runs enqueued tasks in order on one background thread. */
    public static final class TaskQueue {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "app-startup");
            t.setDaemon(true);
            return t;
        });

        public void enqueue(Runnable task) {
            executor.execute(task);
        }
    }
}
