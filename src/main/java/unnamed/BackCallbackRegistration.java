/*
 * Links one back callback to a dispatcher and tracks whether it is enabled. The effective flag is
 * true only when the caller's requested state is true and the event source reports enabled. A
 * change to that flag makes the dispatcher's navigation state recompute its enabled state.
 * unregister does the same recompute, after removing the registration from every list and clearing
 * any gesture the registration still owns.
 */
package unnamed;

public final class BackCallbackRegistration {
    public final BackCallback callback;
    public boolean enabledFlag;
    public final BackEventSource enabledSource;
    public BackDispatcher dispatcher;

    public boolean pendingState;

    public BackCallbackRegistration(BackEventSource enabledSource, BackCallback backCallback) {
        boolean enabled;
        this.callback = backCallback;
        enabled = enabledSource.isEnabled();
        this.enabledFlag = enabled;
        this.enabledSource = enabledSource;
        // A new registration starts as requested-enabled, so its flag comes from the source alone.
        this.pendingState = true;
    }

    public final void unregister() {
        BackDispatcher backDispatcher = this.dispatcher;
        // Does nothing unless the registration is attached and really was in the dispatcher's
        // list; a second call finds the dispatcher null and returns.
        if (backDispatcher != null && backDispatcher.registrations.remove(this)) {
            BackNavigationState state = backDispatcher.navigationState;
            // Drop a back gesture that this registration still owns
            if (this == state.inProgressRegistration) {
                // The source is told of a cancel only when the progress state is -1; any other
                // state is just reset.
                if (state.progressState == -1) {
                    this.enabledSource.handleOnBackCancelled();
                }
                state.inProgressRegistration = null;
                state.progressState = 0;
                state.pendingEvent = null;
            }
            state.enabledRegistrations.remove(this);
            state.orderedRegistrations.remove(this);
            // The dispatcher is cleared before the recompute, so later setEnabled calls don't
            // reach it.
            this.dispatcher = null;
            state.updateEnabledState();
        }
    }

    public final void setEnabled(boolean z) {
        boolean enabled;
        // The requested state is stored even if the flag doesn't change; e.g. setEnabled(true)
        // while the source reports disabled leaves enabledFlag false.
        this.pendingState = z;
        boolean z2 = false;
        if (z) {
            enabled = this.enabledSource.isEnabled();
            if (enabled) {
                z2 = true;
            }
        }
        // Only a real change of the effective flag triggers a recompute, and only while attached.
        if (this.enabledFlag != z2) {
            this.enabledFlag = z2;
            BackDispatcher backDispatcher = this.dispatcher;
            if (backDispatcher != null) {
                backDispatcher.navigationState.updateEnabledState();
            }
        }
    }
}
