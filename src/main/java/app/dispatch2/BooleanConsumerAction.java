/*
 * Binds an id_2 and a boolean into an fe1 callback; each invoke casts the incoming value to kd_2
 * and passes all three to za0's static a, b or c, chosen by kind.
 */
package app.dispatch2;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.za0;

public final class BooleanConsumerAction implements fe1 {

    public final int kind;

    public final boolean argument1;

    public final id_2 argument2;

    public BooleanConsumerAction(int kind, id_2 argument2, boolean argument1) {
        this.kind = kind;
        this.argument2 = argument2;
        this.argument1 = argument1;
    }

    @Override
    public final void invoke(Object value) {
        // Kind 0 picks a, 1 picks b, and every other value picks c; a value that is not a kd_2
        // fails the cast with ClassCastException.
        switch (kind) {
            case 0:
                za0.a(this.argument2, this.argument1, ((kd_2) value));
                break;
            case 1:
                za0.b(this.argument2, this.argument1, ((kd_2) value));
                break;
            default:
                za0.c(this.argument2, this.argument1, ((kd_2) value));
                break;
        }
    }

}
