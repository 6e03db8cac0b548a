/*
 * Captures a target plus an int and two longs so a later run can forward all three values in one
 * call. Kind decides whether the target is used as an sj instance or handed, with the values, to
 * tk's static a.
 */
package app.dispatch2;

import yads.sj;
import yads.sk;
import yads.tk;

public final class ArgRunnable implements Runnable {

    public final int kind;

    public final int argument3;

    public final long argument2;

    public final long argument1;

    public final Object target;

    /**
     * The constructor takes int, long, long in the same order that run passes them on.
     */
    public ArgRunnable(Object target, int argument3, long argument2, long argument1, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument3 = argument3;
        this.argument2 = argument2;
        this.argument1 = argument1;
    }

    @Override
    public final void run() {
        // Kind 0 casts the target to sj and any other kind casts it to sk, so a target of the
        // wrong type throws ClassCastException only when run executes, not at construction.
        switch (kind) {
            case 0:
                ((sj) this.target).a(this.argument3, this.argument2, this.argument1);
                break;
            default:
                tk.a(((sk) this.target), this.argument3, this.argument2, this.argument1);
                break;
        }
    }

}
