package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Background work when the main screen is created. Kind 0: creates the app's notification
 * channels, so transfer notifications can be posted later.
 */
public final class AppInitTask implements Runnable {
    public final Context context;
    public final byte kind;

    public AppInitTask(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                TransferNotifications.createNotificationChannels((ContextWrapper) context);
                return;
            default:
                throw new IllegalArgumentException("AppInitTask kind " + kind);
        }
    }
}
