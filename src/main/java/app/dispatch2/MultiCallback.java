/*
 * Lets a single zm0 serve as three callback types at once, fe1, ge1 and en0, by forwarding each
 * call to the matching zm0 method.
 */
package app.dispatch2;

import yads.cd2;
import yads.dn0;
import yads.en0;
import yads.fe1;
import yads.ge1;
import yads.yt0;
import yads.zm0;

public final class MultiCallback implements fe1,ge1,en0 {

    public final zm0 target;

    public MultiCallback(zm0 target) {
        this.target = target;
    }

    @Override
    public void a(Object value, yt0 callback) {
        this.target.a(((cd2) value), callback);
    }

    public void b(dn0 value) {
        this.target.b(value);
    }

    /**
     * Casts the value to cd2 and calls the target's one-argument b, an overload separate from the
     * dn0 one above.
     */
    @Override
    public void invoke(Object value) {
        this.target.b(((cd2) value));
    }

}
