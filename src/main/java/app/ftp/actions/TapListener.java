/*
 * Gesture listener for the terminal screens. Kind 0 casts the owner to the SSH session and any
 * other kind casts it to the Telnet session. While the emulator view reports mouse tracking, a
 * single tap is declined by returning false. Otherwise the tap is consumed and the listener acts
 * on it.
 */
package app.ftp.actions;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import app.webview.AppUtils;
import webtools.ddm.com.webtools.ui.SSHSession;
import webtools.ddm.com.webtools.ui.TelnetSession;

public final class TapListener extends GestureDetector.SimpleOnGestureListener {
    public final BaseActivity owner;
    public final int kind;

    public TapListener(BaseActivity l, int k) {
        super();
        kind = k;
        owner = l;
    }

    // A tap opens the link under it, or else shows the keyboard and focuses the terminal.
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        switch (kind) {
            case 0: {
                SSHSession s = (SSHSession) owner;
                // Every tap outside mouse-tracking mode returns true, even when it finds no link
                // and no connection.
                if (!s.emulatorView.isMouseTracking()) {
                    // getUrlAt takes the tap's view coordinates; a null result means there is no
                    // link at that point.
                    String url = s.emulatorView.getUrlAt(event.getX(), event.getY());
                    if (url != null) {
                        AppUtils.openLink(s, url);
                    } else if (s.isConnected() && s.emulatorView != null) {
                        if (AppUtils.isActive(s)) {
                            InputMethodManager imm = (InputMethodManager) s.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // toggleSoftInput flips the keyboard's state, so a tap while the
                            // keyboard is open hides it.
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                        s.emulatorView.requestFocus();
                    }
                    return true;
                }
                return false;
            }
            default: {
                TelnetSession s = (TelnetSession) owner;
                if (!s.emulatorView.isMouseTracking()) {
                    String url = s.emulatorView.getUrlAt(event.getX(), event.getY());
                    if (url != null) {
                        AppUtils.openLink(s, url);
                    } else if (s.isSessionConnected() && s.emulatorView != null) {
                        if (AppUtils.isActive(s)) {
                            InputMethodManager imm = (InputMethodManager) s.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                        s.emulatorView.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        }
    }
}
