/*
 * Wraps a ty1 target in a Runnable whose kind, fixed at construction, selects which static ty1
 * method run passes the target to.
 */
package app.dispatch2;

import yads.ty1;

public final class ActionRunnable implements Runnable {

    public final int kind;

    public final ty1 target;

    public ActionRunnable(ty1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ty1.b(this.target);
                break;
            case 1:
                ty1.a(this.target);
                break;
            // Any kind other than 0 or 1, negatives included, reaches c.
            default:
                ty1.c(this.target);
                break;
        }
    }

}
