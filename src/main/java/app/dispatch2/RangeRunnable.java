/*
 * Defers a ug3 call with an int and a long; the constructor used fixes kind, and run then calls
 * b(index, offset) or a(offset, index) to match.
 */
package app.dispatch2;

import yads.ug3;

public final class RangeRunnable implements Runnable {

    public final int kind;

    public final int index;

    public final long offset;

    public final ug3 target;

    /**
     * The parameter order picks the kind: (target, int, long) gives kind 0 and (target, long, int)
     * gives kind 1, so callers choose b or a by argument order alone.
     */
    public RangeRunnable(ug3 target, int index, long offset) {
        this.kind = 0;
        this.target = target;
        this.index = index;
        this.offset = offset;
    }

    public RangeRunnable(ug3 target, long offset, int index) {
        this.kind = 1;
        this.target = target;
        this.offset = offset;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                target.b(this.index, this.offset);
                break;
            default:
                target.a(this.offset, this.index);
                break;
        }
    }

}
