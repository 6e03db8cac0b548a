/*
 * Binds a vc2 source and an int index into an fe1 callback. invoke casts the value to cd2 and
 * calls zm0's static a for kind 0, or b otherwise, placing the index between the source and the
 * value.
 */
package app.dispatch2;

import yads.cd2;
import yads.fe1;
import yads.vc2;
import yads.zm0;

public final class IndexedConsumer implements fe1 {

    public final int kind;

    public final int index;

    public final vc2 source;

    public IndexedConsumer(vc2 source, int index, int kind) {
        this.kind = kind;
        this.source = source;
        this.index = index;
    }

    @Override
    public final void invoke(Object value) {
        switch (kind) {
            case 0:
                zm0.a(this.source, this.index, ((cd2) value));
                break;
            default:
                zm0.b(this.source, this.index, ((cd2) value));
                break;
        }
    }

}
