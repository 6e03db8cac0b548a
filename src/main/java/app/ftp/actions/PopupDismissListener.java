/*
 * Closes one of the session's dialogs after haptic feedback on the button: the replace dialog for
 * code 0, or the download dialog for any other code, each only when it exists.
 */
package app.ftp.actions;

import android.view.View;
import android.widget.ImageButton;

import webtools.ddm.com.webtools.ui.FTPSession;

public final class PopupDismissListener implements View.OnClickListener {
    /**
     * 0 dismisses the replace dialog, and any other value dismisses the download dialog.
     */
    public final int actionType;
    public final FTPSession session;
    public final ImageButton button;

    public PopupDismissListener(FTPSession session, ImageButton button, int actionType) {
        this.actionType = actionType;
        this.session = session;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            // Dismiss action
            case 0: {
                button.performHapticFeedback(16);
                if (session.replaceDialog != null) session.replaceDialog.dismiss();
                break;
            }

            // Dismiss download action
            default: {
                button.performHapticFeedback(16);
                if (session.downloadDialog != null) session.downloadDialog.dismiss();
                break;
            }
        }
    }
}
