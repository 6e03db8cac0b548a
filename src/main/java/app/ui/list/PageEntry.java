/*
 * Pairs a prebuilt page view with the title PageAdapter reports for it.
 */
package app.ui.list;

import android.view.View;

public final class PageEntry {

    public final String title;
    public final View view;

    public PageEntry(View view, String title) {
        this.title = title;
        this.view = view;
    }
}
