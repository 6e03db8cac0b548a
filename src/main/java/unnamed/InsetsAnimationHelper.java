package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import webtools.ddm.com.webtools.R;

public final class InsetsAnimationHelper {
    public o63 impl;

    public InsetsAnimationHelper(int typeMask, Interpolator interpolator, long durationMillis) {
        if (Build.VERSION.SDK_INT >= 30) impl = new n63(xm2.i(typeMask, interpolator, durationMillis));
        else impl = new l63(typeMask, interpolator, durationMillis);
    }

    public static void setInsetsCallback(View view, s27 callback) {
        if (Build.VERSION.SDK_INT >= 30) {
            view.setWindowInsetsAnimationCallback(new m63(callback));
        } else {
            PathInterpolator pathInterpolator = l63.e;
            k63 compatCallback = new k63(view, callback);
            view.setTag(R.id.tag_window_insets_animation_callback, compatCallback);
            if (view.getTag(R.id.tag_compat_insets_dispatch) == null && view.getTag(R.id.tag_on_apply_window_listener) == null) { view.setOnApplyWindowInsetsListener(compatCallback); }
        }
    }
}
