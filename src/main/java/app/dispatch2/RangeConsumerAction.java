/*
 * Captures an id_2 source, an int index and two longs as an fe1 callback; invoke casts the value
 * to kd_2 and calls za0's static a for kind 0, or b otherwise.
 */
package app.dispatch2;

import yads.fe1;
import yads.id_2;
import yads.kd_2;
import yads.za0;

public final class RangeConsumerAction implements fe1 {

    public final int kind;

    public final int index;

    public final long start;

    public final long end;

    public final id_2 source;

    /**
     * The values reach za0 in constructor order, source, index, start, end, followed by the value.
     */
    public RangeConsumerAction(id_2 source, int index, long start, long end, int kind) {
        this.kind = kind;
        this.source = source;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void invoke(Object value) {
        switch (kind) {
            case 0:
                za0.a(this.source, this.index, this.start, this.end, ((kd_2) value));
                break;
            default:
                za0.b(this.source, this.index, this.start, this.end, ((kd_2) value));
                break;
        }
    }

}
