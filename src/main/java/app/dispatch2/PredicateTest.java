/*
 * Implements the i12 boolean test on a j02 value by delegating to one of jx1's five static methods
 * with the stored target, and returns that answer unchanged.
 */
package app.dispatch2;

import yads.i12;
import yads.j02;
import yads.jx1;

public final class PredicateTest implements i12 {

    public final int kind;

    public final jx1 target;

    public PredicateTest(jx1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean a(j02 value) {
        // Kind 0 uses a, 1 uses d, 2 uses e, 3 uses c, and any other value uses b.
        switch (kind) {
            case 0:
                return jx1.a(this.target, value);
            case 1:
                return jx1.d(this.target, value);
            case 2:
                return jx1.e(this.target, value);
            case 3:
                return jx1.c(this.target, value);
            default:
                return jx1.b(this.target, value);
        }
    }

}
