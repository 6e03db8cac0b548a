/*
 * Supplies the result of ii's static a for kind 0, or b for any other kind, recomputed from the
 * stored int each time get is called.
 */
package app.dispatch2;

import yads.g33;
import yads.ii;

public final class ValueSupplier implements g33 {

    public final int value;

    public final int kind;

    public ValueSupplier(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ii.a(this.value);
            default:
                return ii.b(this.value);
        }
    }

}
