/*
 * Implements ps so that calling a passes the held d21 to h70's static a.
 */
package app.dispatch2;

import yads.d21;
import yads.h70;
import yads.ps;

public final class Disposer implements ps {

    public final d21 target;

    public Disposer(d21 target) {
        this.target = target;
    }

    public final void a() {
        h70.a(this.target);
    }

}
