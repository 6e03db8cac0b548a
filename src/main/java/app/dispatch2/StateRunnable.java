/*
 * Wraps a wn2 target in a Runnable that calls its no-argument a for kind 0 and its b for any other
 * kind.
 */
package app.dispatch2;

import yads.wn2;

public final class StateRunnable implements Runnable {

    public final int kind;

    public final wn2 target;

    public StateRunnable(wn2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.target.a();
                break;
            default:
                this.target.b();
                break;
        }
    }

}
