/*
 * Sets up the two FTP notification channels, builds the notification shown while transfers run,
 * and converts dp to pixels for screen sizing. On Android 8 and later, createNotificationChannels
 * must run before the transfer notification is posted. The builder only names the "ftp_transfers"
 * channel id, and a notification on a channel that does not exist is not shown.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import webtools.ddm.com.webtools.R;

/**
 * The transfer notification channels and the screen-size helpers, moved out of the merged
 * AppUtils (whose other members are library copies).
 */
public final class TransferNotifications {

    public static void createNotificationChannels(ContextWrapper contextWrapper) {
        // Importance 2 is low (no sound) and fits ongoing transfers, while 3 is the default level
        // used for results. Lockscreen visibility 0 is private, so details stay hidden on a secure
        // lock screen.
        NotificationChannel transfersChannel = new NotificationChannel("ftp_transfers", contextWrapper.getString(R.string.app_channel_transfers), 2);
        transfersChannel.setLockscreenVisibility(0);
        NotificationChannel resultsChannel = new NotificationChannel("ftp_results", contextWrapper.getString(R.string.app_channel_results), 3);
        resultsChannel.setLockscreenVisibility(0);
        NotificationManager notificationManager = contextWrapper.getApplicationContext().getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(transfersChannel);
        notificationManager.createNotificationChannel(resultsChannel);
        // Creating a channel that already exists only updates it, so this method can run
        // repeatedly. The "webtools_channel" id is deleted so that channel no longer shows in the
        // app's notification settings.
        notificationManager.deleteNotificationChannel("webtools_channel");
    }

    public static Notification createTransferNotification(ContextWrapper contextWrapper) {
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(contextWrapper, "ftp_transfers");
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_transfer);
        notificationBuilder.setColor(contextWrapper.getColor(R.color.color_red_dark));
        notificationBuilder.setContentTitle(contextWrapper.getString(R.string.app_channel_transfers));
        return notificationBuilder.build();
    }

    public static int getScreenHeightPx(Activity activity) {
        return dpToPx(activity, activity.getResources().getConfiguration().screenHeightDp);
    }

    public static int dpToPx(Context activity, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 100 dp at density
        // 2.625 gives 262.5 + 0.5 = 263 px.
        return (int) ((((float) dp) * activity.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
