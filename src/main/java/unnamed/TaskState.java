package unnamed;

/**
 * A future whose listener list is swapped atomically (ConnectionHelper.compareAndSetResult).
 */
public abstract class TaskState extends PendingTask {
}
