/*
 * Holds shared field updaters so the waiter and value fields of waiter nodes and pending tasks can
 * be compare-and-set without per-object atomic wrappers. Each is built once when the class loads,
 * and a field name or type that does not match the declared field makes that class initialization
 * fail.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * The field updaters behind ConnectionHelper's atomic helper methods.
 */
public final class TaskStateUpdaters {
    public static final AtomicReferenceFieldUpdater<WaiterNode, Thread> waiterThreadUpdater =
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, Thread.class, "waiterThread");
    public static final AtomicReferenceFieldUpdater<WaiterNode, WaiterNode> nextUpdater =
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, WaiterNode.class, "next");
    public static final AtomicReferenceFieldUpdater<PendingTask, WaiterNode> waiterUpdater =
            AtomicReferenceFieldUpdater.newUpdater(PendingTask.class, WaiterNode.class, "waiters");
    /**
     * Swaps the listeners field, typed as TaskResult, of any PendingTask, including TaskState
     * subclasses.
     */
    public static final AtomicReferenceFieldUpdater<PendingTask, TaskResult> resultUpdater =
            AtomicReferenceFieldUpdater.newUpdater(PendingTask.class, TaskResult.class, "listeners");
    public static final AtomicReferenceFieldUpdater<PendingTask, Object> itemUpdater =
            AtomicReferenceFieldUpdater.newUpdater(PendingTask.class, Object.class, "value");

    private TaskStateUpdaters() {
    }
}
