/*
 * Binds an id_2 source, a boolean and an int into an fe1 callback that appends the cast kd_2 value
 * and calls one of za0's static methods. The two constructors differ in parameter order and in
 * whether kind is fixed.
 */
package app.dispatch2;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.za0;

public final class FlagConsumer implements fe1 {

    public final int kind;

    public final boolean argument1;

    public final id_2 source;

    public final int argument2;

    /**
     * This three-argument form sets kind 0. Its first int goes into argument2 and its id_2 into
     * source: for example, (5, s, true) gives argument2 5, source s and argument1 true.
     */
    public FlagConsumer(int source, id_2 argument1, boolean argument2) {
        this.kind = 0;
        this.source = argument1;
        this.argument2 = source;
        this.argument1 = argument2;
    }

    public FlagConsumer(id_2 source, boolean argument1, int argument2, int kind) {
        this.kind = kind;
        this.source = source;
        this.argument1 = argument1;
        this.argument2 = argument2;
    }

    @Override
    public final void invoke(Object value) {
        // Kind 0 and the default both call za0.a, but with the int and boolean in opposite order,
        // so they reach different overloads; kind 1 calls b with the boolean first.
        switch (kind) {
            case 0:
                za0.a(this.source, this.argument2, this.argument1, ((kd_2) value));
                break;
            case 1:
                za0.b(this.source, this.argument1, this.argument2, ((kd_2) value));
                break;
            default:
                za0.a(this.source, this.argument1, this.argument2, ((kd_2) value));
                break;
        }
    }

}
