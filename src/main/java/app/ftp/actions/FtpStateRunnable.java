/*
 * Carries out one change to an FTP session's screen, chosen by an action code. Code 0 shows
 * progress, the started status and the stop menu item, code 1 hides progress, and any other code
 * runs a signature and Xposed check.
 */
package app.ftp.actions;

import app.webview.AppUtils;

import com.belromex.autodafe.AutodafeBridge;

import tasks.ActionRunnable;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FtpStateRunnable implements Runnable {
    public final int actionType;
    public final FTPSession session;

    public FtpStateRunnable(FTPSession session, int actionType) {
        this.actionType = actionType;
        this.session = session;
    }

    @Override
    public void run() {
        switch (actionType) {
            // Show started state
            case 0: {
                // All of the started-state UI changes happen only when checkReady passes.
                if (AppUtils.checkReady(session)) {
                    session.setProgressVisible(true);
                    // The status is also stored in logText, so it is kept apart from the view.
                    session.logText = session.getString(R.string.app_ftp_started);
                    session.statusText.setText(session.logText);
                    // The stop menu item is touched only when it has been set.
                    if (session.stopMenuItem != null) {
                        session.stopMenuItem.setIcon(R.drawable.close);
                        session.stopMenuItem.setTitle(session.getString(R.string.app_ftp_stop));
                    }
                }
                break;
            }

            // Hide progress
            case 1: session.setProgressVisible(false); break;

            // Integrity check
            default:
                // AutodafeBridge.debug runs only when both checks return false. In every other
                // case, ActionRunnable 25 wrapping this runnable is passed with the session to
                // a_2.f.
                if (!webtools.ddm.com.webtools.Class.hasValidSignature() && !webtools.ddm.com.webtools.Class.isHookedByXposed()) {
                    AutodafeBridge.debug();
                } else {
                    androidx.appcompat.widget.a_2.f(session, new ActionRunnable(this, 25));
                }
                break;
        }
    }
}
