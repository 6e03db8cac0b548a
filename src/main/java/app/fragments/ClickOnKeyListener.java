/*
 * Turns an Enter key press into a click on the start button of one of three test fragments. The
 * fragment is chosen by kind: 0 is HttpTestFragment, 1 is ReachTestFragment, and any other value
 * is TracerFragment. The target is cast on every key event, so kind must match the fragment passed
 * in.
 */
package app.fragments;

import android.view.KeyEvent;
import android.view.View;

import app.ftp.actions.BaseFragment;
import app.webview.AppUtils;

public final class ClickOnKeyListener implements View.OnKeyListener {

    public final int kind;
    public final BaseFragment target;

    public ClickOnKeyListener(BaseFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Each case returns true only for Enter, which consumes the event; any other key returns
        // false and is handled elsewhere.
        switch (kind) {
            case 0:
                if (AppUtils.isEnterPressed(event)) {
                    ((HttpTestFragment) target).startButton.performClick();
                    return true;
                }
                return false;
            case 1:
                if (AppUtils.isEnterPressed(event)) {
                    ((ReachTestFragment) target).startButton.performClick();
                    return true;
                }
                return false;
            default:
                if (AppUtils.isEnterPressed(event)) {
                    ((TracerFragment) target).startButton.performClick();
                    return true;
                }
                return false;
        }
    }
}
