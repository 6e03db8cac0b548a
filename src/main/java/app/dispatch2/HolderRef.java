/*
 * Pairs an id_2 source with an fa0 argument as an fe1 callback; invoke casts the value to kd_2 and
 * forwards source, argument and value to one of za0's four static methods, picked by kind.
 */
package app.dispatch2;

import yads.fa0;
import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.za0;

public final class HolderRef implements fe1 {

    public final int kind;

    public final fa0 argument;

    public final id_2 source;

    public HolderRef(id_2 source, fa0 argument, int kind) {
        this.kind = kind;
        this.source = source;
        this.argument = argument;
    }

    @Override
    public final void invoke(Object value) {
        // Kind 0 calls d, 1 calls b, 2 calls a, and any other value calls c.
        switch (kind) {
            case 0:
                za0.d(this.source, this.argument, ((kd_2) value));
                break;
            case 1:
                za0.b(this.source, this.argument, ((kd_2) value));
                break;
            case 2:
                za0.a(this.source, this.argument, ((kd_2) value));
                break;
            default:
                za0.c(this.source, this.argument, ((kd_2) value));
                break;
        }
    }

}
