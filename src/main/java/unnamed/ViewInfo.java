/*
 * Captures a k66 helper for a view and the canonical name of the view's runtime class, which is
 * null for anonymous or local classes.
 */
package unnamed;

import android.view.View;

public final class ViewInfo {
    public final k66 helper;
    public final String className;

    public ViewInfo(View view) {
        this.helper = new k66(view);
        this.className = view.getClass().getCanonicalName();
    }
}
