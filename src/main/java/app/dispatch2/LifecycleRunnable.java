/*
 * Wraps a wk target in a Runnable that calls one of wk's four static methods on it, chosen by
 * kind.
 */
package app.dispatch2;

import yads.wk;

public final class LifecycleRunnable implements Runnable {

    public final int kind;

    public final wk target;

    public LifecycleRunnable(wk target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 calls b, 1 calls a, 2 calls c, and any other value calls d.
        switch (kind) {
            case 0:
                wk.b(this.target);
                break;
            case 1:
                wk.a(this.target);
                break;
            case 2:
                wk.c(this.target);
                break;
            default:
                wk.d(this.target);
                break;
        }
    }

}
