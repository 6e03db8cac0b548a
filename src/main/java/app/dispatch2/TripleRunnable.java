/*
 * Defers a call on a jl1 target with three captured values, a kl1, an ne1 and a pk1, which are
 * passed in that order.
 */
package app.dispatch2;

import yads.jl1;
import yads.kl1;
import yads.ne1;
import yads.pk1;

public final class TripleRunnable implements Runnable {

    public final int kind;

    public final kl1 argument1;

    public final ne1 argument2;

    public final pk1 argument3;

    public final jl1 target;

    public TripleRunnable(jl1 target, kl1 argument1, ne1 argument2, pk1 argument3, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument1 = argument1;
        this.argument2 = argument2;
        this.argument3 = argument3;
    }

    @Override
    public final void run() {
        // Kind 0 calls the target's a, kind 1 its b, and any other value its c, each with the same
        // three arguments.
        switch (kind) {
            case 0:
                this.target.a(this.argument1, this.argument2, this.argument3);
                break;
            case 1:
                this.target.b(this.argument1, this.argument2, this.argument3);
                break;
            default:
                this.target.c(this.argument1, this.argument2, this.argument3);
                break;
        }
    }

}
