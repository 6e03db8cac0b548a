/*
 * Implements h72 by forwarding each int passed to a straight to the wrapped wb0's b method.
 */
package app.dispatch2;

import yads.h72;
import yads.wb0;

public final class LevelListener implements h72 {

    public final wb0 target;

    public LevelListener(wb0 target) {
        this.target = target;
    }

    public final void a(int level) {
        this.target.b(level);
    }

}
