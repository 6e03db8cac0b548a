package unnamed;

import com.belromex.autodafe.AutodafeBridge;

import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Work for the premium screen target. Kind 0 (onResume) runs the integrity checks: when they
 * fail, the gate is shown on the screen (IntegrityCheckTask kind 13), otherwise the native routine
 * runs. Kind 1 redraws the tiers on the UI thread after the billing state has changed.
 */
public final class ResumeRefreshTask implements Runnable {
    public final PremiumActivity target;
    public final byte kind;

    public ResumeRefreshTask(PremiumActivity target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.runOnUi(target, new IntegrityCheckTask(this, (byte) 13));
                } else {
                    AutodafeBridge.debug();
                }
                return;
            case 1:
                TaskRunner.runOnUi(target, target::refreshTiers);
                return;
            default:
                throw new IllegalArgumentException("ResumeRefreshTask kind " + kind);
        }
    }
}
