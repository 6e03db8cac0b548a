/*
 * Wraps the old android.text ClipboardManager behind TextClipboard; the service is fetched once,
 * at construction.
 */
package unnamed;

import android.content.Context;

/** Reads the clipboard text through the pre-Honeycomb text clipboard service. */
@SuppressWarnings("deprecation")
public final class LegacyClipboard implements TextClipboard {
    public final android.text.ClipboardManager manager;

    public LegacyClipboard(Context context) {
        // The application context is used so this object does not keep the caller's context.
        manager = (android.text.ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public CharSequence getText() {
        return manager.getText();
    }
}
