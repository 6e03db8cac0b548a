/*
 * Wraps an fj2 target in a Runnable that calls fj2's static c for kind 0, b for kind 1, and a for
 * any other kind.
 */
package app.dispatch2;

import yads.fj2;

public final class ObjectRunnable implements Runnable {

    public final int kind;

    public final fj2 target;

    public ObjectRunnable(fj2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fj2.c(this.target);
                break;
            case 1:
                fj2.b(this.target);
                break;
            default:
                fj2.a(this.target);
                break;
        }
    }

}
