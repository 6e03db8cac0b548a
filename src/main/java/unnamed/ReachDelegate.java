/*
 * Forwards jb2 calls to an o73 delegate, and isEnabled reports whether a delegate has been set.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ReachDelegate implements jb2 {
    public o73 delegate;
    public static final em1 logger = fm1.d(ReachDelegate.class);

    @Override public final void a() { this.delegate.a(); throw null; }
    @Override public final List b() { return this.delegate.b(); }
    /**
     * Gives a read-only view of the delegate's c list, so later changes to c still show through
     * it.
     */
    @Override public final List d() { return Collections.unmodifiableList(this.delegate.c); }
    @Override public final boolean isEnabled() { return this.delegate != null; }
}
