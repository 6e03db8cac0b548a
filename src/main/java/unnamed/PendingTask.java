package unnamed;

import java.util.concurrent.Executor;

/**
 * The atomic state of a future: its result value, the listeners to run once it is set and the
 * threads waiting for it (updated through TaskStateUpdaters / ConnectionHelper's helper methods).
 */
public abstract class PendingTask {
    public volatile Object value;
    public volatile TaskResult listeners;
    public volatile WaiterNode waiters;

    public abstract void addListener(Runnable listener, Executor executor);
}
