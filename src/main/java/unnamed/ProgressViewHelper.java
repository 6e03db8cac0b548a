/*
 * Fades a view in or out over 150 ms. Showing sets it visible at zero alpha, then raises alpha to
 * full. Hiding lowers alpha to zero and sets the view GONE only when that fade ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/** Shows and hides a progress indicator with a short fade. */
public final class ProgressViewHelper {
    public static final Interpolator HIDE_INTERPOLATOR = new AccelerateInterpolator();
    public static final Interpolator SHOW_INTERPOLATOR = new DecelerateInterpolator();

    private ProgressViewHelper() {
    }

    public static void setVisible(View view, boolean visible) {
        if (view == null) return;
        // Cancelling the running fade first stops a hide's end action from setting the view GONE
        // after a show has started.
        view.animate().cancel();
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(150).setInterpolator(SHOW_INTERPOLATOR).start();
        } else {
            view.animate().alpha(0f).setDuration(150).setInterpolator(HIDE_INTERPOLATOR)
                    .withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }
}
