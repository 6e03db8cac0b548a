/*
 * Implements hl1 by prepending a fixed argument: each call a(source, callback) becomes
 * target.a(argument, source, callback) on the wrapped wx.
 */
package app.dispatch2;

import yads.c53;
import yads.hl1;
import yads.qn;
import yads.wx;

public final class PairCallback implements hl1 {

    public final wx target;

    public final Object argument;

    public PairCallback(wx target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void a(qn source, c53 callback) {
        this.target.a(this.argument, source, callback);
    }

}
