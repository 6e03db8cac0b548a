package unnamed;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Remove button of a name/value row of the HTTP form. Kind 0: a header row, 1: a cookie row. The
 * row leaves both the list that sending and saving read and its container.
 */
public final class RowRemoveListener implements View.OnClickListener {
    public final HttpToolFragment fragment;
    public final LinearLayout row;
    public final byte kind;

    public RowRemoveListener(HttpToolFragment fragment, LinearLayout row, byte kind) {
        this.fragment = fragment;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        v.performHapticFeedback(AppUtils2.hapticFeedback);
        LayoutUtils.beginTransition(fragment.formView);
        if (kind == 0) {
            fragment.headerRows.remove(row);
            fragment.headerContainer.removeView(row);
        } else {
            fragment.cookieRows.remove(row);
            fragment.cookieContainer.removeView(row);
        }
    }
}
