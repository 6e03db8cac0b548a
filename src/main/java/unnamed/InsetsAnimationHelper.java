/*
 * Thin wrapper over AndroidX window-insets animation support: it builds a
 * WindowInsetsAnimationCompat from an inset type mask, an interpolator and a duration, and
 * attaches an insets animation callback to a view through ViewCompat.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;

public final class InsetsAnimationHelper {
    public WindowInsetsAnimationCompat impl;

    public InsetsAnimationHelper(int typeMask, Interpolator interpolator, long durationMillis) {
        impl = new WindowInsetsAnimationCompat(typeMask, interpolator, durationMillis);
    }

    public static void setInsetsCallback(View view, WindowInsetsAnimationCompat.Callback callback) {
        ViewCompat.setWindowInsetsAnimationCallback(view, callback);
    }
}
