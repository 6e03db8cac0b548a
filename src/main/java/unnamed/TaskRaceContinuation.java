package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared by both tasks of ConnectionHelper.raceTasks: the first success or failure completes the
 * result; when both are cancelled, the second one cancels the result's token.
 */
public final class TaskRaceContinuation implements Continuation<Object, Task<Void>> {
    public final TaskCompletionSource result;
    public final AtomicBoolean otherTaskCancelled;
    public final CancellationTokenSource cancellation;

    public TaskRaceContinuation(TaskCompletionSource result, AtomicBoolean otherTaskCancelled,
            CancellationTokenSource cancellation) {
        this.result = result;
        this.otherTaskCancelled = otherTaskCancelled;
        this.cancellation = cancellation;
    }

    @Override
    public Task<Void> then(Task<Object> task) {
        if (task.isSuccessful()) {
            result.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            result.trySetException(task.getException());
        } else if (otherTaskCancelled.getAndSet(true)) {
            cancellation.cancel();
        }
        return Tasks.forResult(null);
    }
}
