package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Runs the wrapped Runnable when used as a task continuation, and forwards AppLovin callbacks with it.
 */
public final class RunnableContinuation implements Continuation, com.applovin.impl.x4.b {
    public final Runnable runnable;

    public RunnableContinuation(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void a(boolean flag, Object first, Object second) {
        com.applovin.impl.x4.c(runnable, flag, first, second);
    }

    @Override
    public Object then(Task task) {
        runnable.run();
        return Tasks.forResult(null);
    }
}
