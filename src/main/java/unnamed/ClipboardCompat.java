package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Reads the clipboard's text through ClipboardManager (API 11 and newer). */
public final class ClipboardCompat implements TextClipboard {
    public final Context context;
    public final ClipboardManager manager;

    public ClipboardCompat(Context context) {
        this.context = context.getApplicationContext();
        manager = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** The first clip item as text (coerced from a URI or intent when needed); null when empty. */
    @Override
    public CharSequence getText() {
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        return clip.getItemAt(0).coerceToText(context);
    }
}
