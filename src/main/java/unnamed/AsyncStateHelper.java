/*
 * Declares the compare-and-set, get-and-clear and plain-set operations on waiter nodes, pending
 * tasks and task states, so callers update links and results through one shared implementation.
 */
package unnamed;

/**
 * The atomic operations on a future's state (implemented by ConnectionHelper).
 */
public interface AsyncStateHelper {
    void setWaiter(WaiterNode node, Thread newValue);

    void setNext(WaiterNode node, WaiterNode newValue);

    boolean compareAndSetNext(PendingTask state, WaiterNode expect, WaiterNode newValue);

    boolean compareAndSetResult(TaskState state, TaskResult expect, TaskResult newValue);

    WaiterNode getAndClearNext(TaskState state);

    TaskResult getAndClearResult(TaskState state);

    boolean compareAndSetItem(PendingTask state, Object expect, Object newValue);
}
