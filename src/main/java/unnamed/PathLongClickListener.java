/*
 * Handles a long press on a path view by giving haptic feedback and copying text to the clipboard
 * through the FTP session.
 */
package unnamed;

import android.view.View;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Long tap on the FTP path bar (kind 1): copies the crumb's full path to the clipboard.
 */
public final class PathLongClickListener implements View.OnLongClickListener {
    public final FTPSession session;
    public final String path;
    public final byte kind;

    public PathLongClickListener(FTPSession session, String path, byte kind) {
        this.session = session;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        CharSequence description = v.getContentDescription();
        // The view's content description wins; path is used only when the view has no description.
        String text = description != null ? description.toString() : path;
        v.performHapticFeedback(AppUtils2.hapticFeedback);
        AppUtils2.copyToClipboard(session, text, true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
