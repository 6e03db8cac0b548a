package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Long press copies text to the clipboard (kind 0: the About screen's name and build; kind 2: a
 * reachability result row; kind 3: a redirect tracer hop).
 */
public final class CopyOnLongClick implements View.OnLongClickListener {
    public final Activity activity;
    public final String text;
    public final byte kind;

    public CopyOnLongClick(Activity activity, String text, byte kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        AppUtils2.copyToClipboard(activity, text, true);
        return true;
    }
}
