package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in a tool's host field presses the tool's start button. Kind 0: HttpToolFragment, 1:
 * ReachabilityFragment, 2: TracerFragment.
 */
public final class HostKeyListener implements View.OnKeyListener {
    public final Object fragment;
    public final byte kind;

    public HostKeyListener(Object fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the Enter press is consumed; other keys reach the field.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        switch (kind) {
            case 0:
                ((HttpToolFragment) fragment).startButton.performClick();
                return true;
            case 1:
                ((ReachabilityFragment) fragment).startButton.performClick();
                return true;
            default:
                ((TracerFragment) fragment).startButton.performClick();
                return true;
        }
    }
}
