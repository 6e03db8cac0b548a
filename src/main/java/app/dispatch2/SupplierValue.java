/*
 * Produces a value on demand through g33.get from one untyped source whose expected type depends
 * on kind: an hn0 for kind 0, a Class for 1, a gd0 for 2, and a yd0 for any other.
 */
package app.dispatch2;

import yads.g33;
import yads.gd0;
import yads.hn0;
import yads.kd0;
import yads.rm0;
import yads.yd0;

public final class SupplierValue implements g33 {

    public final int kind;

    public final Object source;

    public SupplierValue(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        // A source that does not match its kind fails only when get is called.
        switch (kind) {
            case 0:
                return ((hn0) this.source).c();
            case 1:
                return kd0.a(((Class) this.source));
            case 2:
                return rm0.a(((gd0) this.source));
            default:
                return rm0.b(((yd0) this.source));
        }
    }

}
