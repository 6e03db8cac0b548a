/*
 * Shows toasts through the context from AutodafeBridge.instance(), always running Toast.makeText
 * on the main looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belromex.autodafe.AutodafeBridge;

/**
 * Shows short toasts from any thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String text) {
        show(text, false);
    }

    public static void show(String text, boolean longDuration) {
        // Null text or no available context drops the toast without any error.
        if (text == null) {
            return;
        }
        Context context = AutodafeBridge.instance();
        if (context == null) {
            return;
        }
        Runnable toast = () -> Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        // On the main thread the toast shows at once; from any other thread it is posted to a
        // Handler and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    /**
     * Same as show(text): short duration.
     */
    public static void showToast(String text) {
        show(text);
    }

    public static void showShort(String text) {
        show(text);
    }
}
