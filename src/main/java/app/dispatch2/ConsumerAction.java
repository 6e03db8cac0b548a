/*
 * Holds an id_2, an ne1 and a pk1 as an fe1 callback; invoke casts the incoming value to kd_2 and
 * forwards all four to one of za0's static methods.
 */
package app.dispatch2;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.ne1;
import yads.pk1;
import yads.za0;

public final class ConsumerAction implements fe1 {

    public final int kind;

    public final id_2 argument3;

    public final ne1 argument2;

    public final pk1 argument1;

    /**
     * The fields reach za0 in the constructor's order, argument3, argument2, argument1, with the
     * value last.
     */
    public ConsumerAction(id_2 argument3, ne1 argument2, pk1 argument1, int kind) {
        this.kind = kind;
        this.argument3 = argument3;
        this.argument2 = argument2;
        this.argument1 = argument1;
    }

    @Override
    public final void invoke(Object value) {
        // The mapping is not alphabetical: kind 0 calls a, kind 1 calls c, and any other kind
        // calls b.
        switch (kind) {
            case 0:
                za0.a(this.argument3, this.argument2, this.argument1, ((kd_2) value));
                break;
            case 1:
                za0.c(this.argument3, this.argument2, this.argument1, ((kd_2) value));
                break;
            default:
                za0.b(this.argument3, this.argument2, this.argument1, ((kd_2) value));
                break;
        }
    }

}
