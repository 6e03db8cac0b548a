/*
 * Each click first gives haptic feedback from the stored button, then acts by kind on the
 * FTPSession's cancel state. The session's fields are read and cleared directly, so the session
 * must still exist when the button is clicked.
 */
package unnamed;

import android.view.View;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Cancel buttons of FTPSession, by kind: 0 the folder bar (drops the pending cut or uploads), 1 the
 * replace dialog, 2 the download dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final FTPSession session;
    public final View button;
    public final byte kind;

    public DismissClickListener(FTPSession session, View button, byte kind) {
        this.session = session;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        button.performHapticFeedback(AppUtils2.hapticFeedback);
        FTPSession s = session;
        switch (kind) {
            case 0:
                // Both lists are cleared before updateFolderBar, so the bar is redrawn without the
                // pending cut or uploads.
                s.cutPaths = null;
                s.pendingUploads = null;
                s.updateFolderBar();
                return;
            case 1:
                // With no replace dialog open the click does nothing.
                if (s.replaceDialog != null) {
                    s.replaceDialog.dismiss();
                }
                return;
            // Every kind other than 0 and 1 lands here, not only 2.
            default:
                if (s.downloadDialog != null) {
                    s.downloadDialog.dismiss();
                }
                return;
        }
    }
}
