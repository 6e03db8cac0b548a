package unnamed;

import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Small view helpers of the tool screens.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** VISIBLE or GONE. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Animates the next layout change of root (rows added, removed, shown or hidden). */
    public static void beginTransition(ViewGroup root) {
        if (root != null) {
            TransitionManager.beginDelayedTransition(root);
        }
    }

    /** Shows icon on the button, or fallback when icon is 0. */
    public static void setIcon(ImageView button, int icon, int fallback) {
        if (button != null) {
            button.setImageResource(icon != 0 ? icon : fallback);
        }
    }
}
