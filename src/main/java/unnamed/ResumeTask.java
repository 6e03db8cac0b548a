package unnamed;

import com.belromex.autodafe.AutodafeBridge;

import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * MainActivity.onResume work. Kind 0 (posted on the drawer list) redraws the drawer rows. Kind 1
 * (background) runs the integrity checks: when they fail, the gate is shown on the screen,
 * otherwise the native routine runs.
 */
public final class ResumeTask implements Runnable {
    public final MainActivity activity;
    public final byte kind;

    public ResumeTask(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (activity.toolAdapter != null) activity.toolAdapter.notifyDataSetChanged();
                return;
            case 1:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.runOnUi(activity, () -> AdGate.show(activity));
                } else {
                    AutodafeBridge.debug();
                }
                return;
            default:
                throw new IllegalArgumentException("ResumeTask kind " + kind);
        }
    }
}
