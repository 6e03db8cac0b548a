/*
 * Process-wide singleton that tracks keyguard and device lock flags and tells the web view of each
 * registered ad session when the combined locked state changes.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;

public final class DeviceLockStateNotifier {
    public static final DeviceLockStateNotifier INSTANCE;
    public WeakReference listener;
    public boolean keyguardLocked;
    public boolean deviceLocked;

    static {
        DeviceLockStateNotifier deviceLockStateNotifier = new DeviceLockStateNotifier();
        deviceLockStateNotifier.keyguardLocked = false;
        deviceLockStateNotifier.deviceLocked = false;
        INSTANCE = deviceLockStateNotifier;
    }

    public final void notifyDeviceLockState(boolean z, boolean z2) {
        boolean locked = z2 || z;
        // Sessions hear only about changes in the OR of both flags. After (false, true), a call
        // with (true, false) is still locked and sends nothing. The new flags are stored either
        // way.
        if (locked != (this.deviceLocked || this.keyguardLocked)) {
            for (Iterator iterator = Collections.unmodifiableCollection(AdSessionRegistry.INSTANCE.sessions).iterator(); iterator.hasNext();) {
                AdSession adSession = (AdSession) iterator.next();
                SessionPublisher publisher = adSession.publisher;
                boolean z3 = z2 || z;
                if (publisher.webViewRef.get() != null) {
                    JsBridge.INSTANCE.callMethod(publisher.getWebView(), "setDeviceLockState", z3 ? "locked" : "unlocked");
                }
            }
        }
        this.keyguardLocked = z;
        this.deviceLocked = z2;
    }
}
