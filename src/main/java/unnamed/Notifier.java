package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.belromex.autodafe.AutodafeBridge;
import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * Shows messages as a Snackbar on the resumed tool screen (ToolActivity keeps activityRef). With
 * no screen in front the message waits in pending: the next screen to resume shows it, or
 * pendingTask shows it as a toast after PENDING_DELAY ms.
 */
public final class Notifier {
    public static final long PENDING_DELAY = 1500;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static volatile WeakReference<Activity> activityRef = new WeakReference<>(null);
    public static volatile String pending;
    public static final Runnable pendingTask = () -> {
        String msg = pending;
        pending = null;
        if (msg != null) {
            Toast.makeText(AutodafeBridge.instance(), msg, Toast.LENGTH_LONG).show();
        }
    };

    private Notifier() {
    }

    /**
     * A Snackbar with msg on the activity's content view, above the tool screen's getContentView()
     * when it has one; duration as in Snackbar.make.
     */
    public static Snackbar make(Activity activity, String msg, int duration) {
        View root = activity.findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(root, msg, duration);
        if (activity instanceof ToolActivity) {
            View anchor = ((ToolActivity) activity).getContentView();
            if (anchor != null && anchor.isShown()) snackbar.setAnchorView(anchor);
        }
        return snackbar;
    }

    /** Shows msg from any thread (see the class comment). */
    public static void show(String msg) {
        if (msg == null) return;
        handler.post(() -> {
            Activity activity = activityRef.get();
            if (activity != null && AppUtils2.isAlive(activity)) {
                make(activity, msg, msg.length() > 80 ? 5000 : Snackbar.LENGTH_LONG).show();
            } else {
                pending = msg;
                handler.removeCallbacks(pendingTask);
                handler.postDelayed(pendingTask, PENDING_DELAY);
            }
        });
    }
}
