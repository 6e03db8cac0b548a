package unnamed;

import android.app.Activity;

/** Runs work on an activity's UI thread while the activity is alive. */
public final class UiThreads {
    private UiThreads() {
    }

    public static void runOn(Activity activity, Runnable task) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(task);
        }
    }
}
