package unnamed;

import android.app.Activity;

import webtools.ddm.com.webtools.R;

/**
 * The splash screen step of Android 12 and later, where the system draws the launch splash
 * itself: install() (before super.onCreate) switches the activity from its launch theme to the
 * app's theme, MainTheme.
 */
public final class SplashScreenApi31 {
    public final Activity activity;

    public SplashScreenApi31(Activity activity) {
        this.activity = activity;
    }

    public void install() {
        activity.setTheme(R.style.MainTheme);
    }
}
