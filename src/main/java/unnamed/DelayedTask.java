package unnamed;

import com.belromex.autodafe.AutodafeBridge;

/**
 * Static tasks that screens schedule a random moment after they are created. Kinds 1 (App, at
 * start), 4 (ToolActivity), 9 (MainActivity), 11 (PermissionsActivity), 13 (PremiumActivity) and
 * 15 (RateActivity) run the native integrity routine when the Java-side checks pass; when they
 * fail, the screen's onResume check has already shown the gate.
 */
public final class DelayedTask implements Runnable {
    public final byte kind;

    public DelayedTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            case 4:
            case 9:
            case 11:
            case 13:
            case 15:
                if (!webtools.ddm.com.webtools.Class.isSignatureMismatch() && !webtools.ddm.com.webtools.Class.isHooked()) {
                    AutodafeBridge.debug();
                }
                return;
            default:
                throw new IllegalArgumentException("DelayedTask kind " + kind);
        }
    }
}
