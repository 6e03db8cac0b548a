/*
 * Forwards each state change, with its owner and event unchanged, to a static SDK entry point.
 */
package unnamed;

import com.caltalia.sdk.CaltaliaInternal;

public final class CaltaliaListener implements StateObserver {
    @Override
    public final void onStateChanged(StateOwner owner, StateEvent event) {
        CaltaliaInternal.f(owner, event);
    }
}
