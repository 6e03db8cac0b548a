/*
 * Supplies a value lazily through g33.get by pairing a source with a t20 token. Kinds 0 to 2 treat
 * the source as a Class and call kd0's static c, b or a; any other kind treats it as a kd0
 * instance and calls its a.
 */
package app.dispatch2;

import yads.g33;
import yads.kd0;
import yads.t20;

public final class ClassSupplier implements g33 {

    public final int kind;

    public final t20 token;

    public final Object source;

    public ClassSupplier(Object source, t20 token, int kind) {
        this.kind = kind;
        this.source = source;
        this.token = token;
    }

    @Override
    public final Object get() {
        // The source must match the kind: a kd0 instance under kinds 0 to 2, or a Class under
        // other kinds, fails the cast when get runs.
        switch (kind) {
            case 0:
                return kd0.c(((Class) this.source), this.token);
            case 1:
                return kd0.b(((Class) this.source), this.token);
            case 2:
                return kd0.a(((Class) this.source), this.token);
            default:
                return ((kd0) this.source).a(this.token);
        }
    }

}
