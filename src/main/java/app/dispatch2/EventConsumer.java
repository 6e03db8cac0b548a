/*
 * Turns one vc2 target into nine distinct fe1 callbacks. invoke casts the value to cd2 and calls
 * the zm0 static method whose letter matches kind, a for 0 through h for 7.
 */
package app.dispatch2;

import yads.cd2;
import yads.fe1;
import yads.vc2;
import yads.zm0;

public final class EventConsumer implements fe1 {

    public final int kind;

    public final vc2 target;

    public EventConsumer(vc2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke(Object value) {
        switch (kind) {
            case 0:
                zm0.a(this.target, (cd2) value);
                break;
            case 1:
                zm0.b(this.target, (cd2) value);
                break;
            case 2:
                zm0.c(this.target, (cd2) value);
                break;
            case 3:
                zm0.d(this.target, (cd2) value);
                break;
            case 4:
                zm0.e(this.target, (cd2) value);
                break;
            case 5:
                zm0.f(this.target, (cd2) value);
                break;
            case 6:
                zm0.g(this.target, (cd2) value);
                break;
            case 7:
                zm0.h(this.target, (cd2) value);
                break;
            // Kind 8, and any value outside 0 to 7 including negatives, reaches i; no kind raises
            // an error.
            default:
                zm0.i(this.target, (cd2) value);
                break;
        }
    }

}
