/*
 * Wraps a gu2 target in a Runnable; kind 0 passes it to eu2's static a, and any other kind to
 * gu2's own static b.
 */
package app.dispatch2;

import yads.eu2;
import yads.gu2;

public final class TaskRunnable implements Runnable {

    public final int kind;

    public final gu2 target;

    public TaskRunnable(gu2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                eu2.a(this.target);
                break;
            default:
                gu2.b(this.target);
                break;
        }
    }

}
