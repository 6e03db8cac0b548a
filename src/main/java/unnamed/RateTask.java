package unnamed;

import com.belromex.autodafe.AutodafeBridge;

import webtools.ddm.com.webtools.ui.RateActivity;

/**
 * Work for the rate screen. Kind 0 (onResume, on a worker) runs the integrity checks: when they
 * fail, the gate is shown on the screen, otherwise the native routine runs. Kind 1 closes the
 * screen after the store page has been opened.
 */
public final class RateTask implements Runnable {
    public final RateActivity activity;
    public final byte kind;

    public RateTask(RateActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.runOnUi(activity, () -> AdGate.show(activity));
                } else {
                    AutodafeBridge.debug();
                }
                return;
            case 1:
                if (AppUtils2.isAlive(activity)) activity.finish();
                return;
            default:
                throw new IllegalArgumentException("RateTask kind " + kind);
        }
    }
}
