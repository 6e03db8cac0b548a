/*
 * Defers one of two jobs behind a Callable. Kind 0 hands a Display, a Point and an fr2 to fr2's
 * static a and returns its result; any other kind submits the wrapped Callable, inside a
 * MultiTaskRunnable of kind 8, to the scheduler's b field.
 */
package app.dispatch2;

import android.graphics.Point;
import android.view.Display;

import java.util.concurrent.Callable;

import yads.fr2;

public final class CallableTask implements Callable {

    public final int kind;

    public final Object callable;

    public final Object completer;

    public final Object owner;

    public CallableTask(Object owner, Object callable, Object completer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callable = callable;
        this.completer = completer;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                return fr2.a(((Display) this.owner), ((Point) this.callable), ((fr2) this.completer));
            default:
                y6.e_2 scheduler = (y6.e_2) this.owner;
                Callable task = (Callable) this.callable;
                nf.l_2 futureCompleter = (nf.l_2) this.completer;
                // The caller gets back what submit returns, not the task's own value; the kind 8
                // runnable later reports that value or its exception to the completer's future.
                return scheduler.b.submit(new MultiTaskRunnable(8, task, futureCompleter));
        }
    }

}
