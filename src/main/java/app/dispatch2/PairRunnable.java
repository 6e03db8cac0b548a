/*
 * Defers a call on a ug3 target with a captured fa0 argument; run calls the target's c for kind 0
 * and its d for any other kind.
 */
package app.dispatch2;

import yads.fa0;
import yads.ug3;

public final class PairRunnable implements Runnable {

    public final int kind;

    public final ug3 target;

    public final fa0 argument;

    public PairRunnable(ug3 target, fa0 argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.c(this.argument);
                break;
            default:
                target.d(this.argument);
                break;
        }
    }

}
