package unnamed;

import java.util.concurrent.Executor;

/**
 * One listener of a future, linked to the next; NULL_RESULT marks a list already taken.
 */
public final class TaskResult {
    public static final TaskResult NULL_RESULT = new TaskResult(null, null);

    public final Runnable task;
    public final Executor executor;
    public TaskResult next;

    public TaskResult(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
