/*
 * Shows status-bar notifications for long-running jobs, each keyed by an int id. create builds an
 * ongoing notification and stores its builder without posting it. updateProgress reuses that
 * builder to post throttled progress. showFinish points the tap action at the resulting file,
 * posts a dismissible final notification and drops the builder. create must run first for an id,
 * since the other two look the builder up, and one timestamp throttles updates across all ids.
 */
package webtools.ddm.com.webtools.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.util.Random;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.utils.Utils;

public class Notificator {
    /**
     * Holds each builder from create until showFinish, keyed by notification id.
     */
    private final SparseArray<NotificationCompat.Builder> hashMap;
    private final Context context;
    private final NotificationManager manager;
    private final String CHANNEL = "webtools_channel";
    /**
     * Time of the last posted progress update, set at construction, so an update within 300 ms of
     * creating the Notificator is dropped.
     */
    private long updateDelay;
    private static Random random;

    public Notificator(Context context){
        this.context = context;
        this.updateDelay = System.currentTimeMillis();
        this.hashMap = new SparseArray<>();
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel();
    }

    private void createChannel() {
        // Notification channels exist only on Android O and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        String name = context.getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(CHANNEL, name, importance);
        mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        mChannel.setDescription(name);
        if (manager != null) manager.createNotificationChannel(mChannel);
    }

    /**
     * Returns any int, negatives included, so two calls can yield the same id.
     */
    public static int generateID(){
        if (random == null) random = new Random();
        return random.nextInt();
    }

    public void cancelAll(){
        manager.cancelAll();
    }

    public void create(int id, Intent intent){
        String title = intent.getStringExtra("dir_title");
        int color = ContextCompat.getColor(context, R.color.color_red_dark);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setLights(color, 500, 100);
        // The request code is the id, so each job gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras when an id is reused.
        PendingIntent pendIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendIntent);
        builder.setContentTitle(title);
        builder.setCategory(NotificationCompat.CATEGORY_STATUS);
        hashMap.put(id, builder);
    }

    public void showFinish(int id, String title, String path){
        try{
            String ext = Utils.getMimeType(path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), ext);
            // If no builder is stored for id, the call on it below throws, and the catch logs and
            // removes the id.
            NotificationCompat.Builder builder = hashMap.get(id);
            PendingIntent pendIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendIntent);
            builder.setContentTitle(title);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentText(path);
            builder.setAutoCancel(false);
            builder.setOngoing(false);
            // Max zero with indeterminate false removes the progress bar.
            builder.setProgress(0, 0, false);
            builder.setCategory(NotificationCompat.CATEGORY_STATUS);
            manager.notify(id, builder.build());
            hashMap.remove(id);
        } catch (Exception e){
            Log.e("Notificator", "showFinish failed for id " + id, e);
            hashMap.remove(id);
        }
    }

    public void updateProgress(int id, String text, int progress){
        // Throttle updates to one per 300 ms
        long l = System.currentTimeMillis() - updateDelay;
        // Example: if one job posted at t=1000, another job's update at t=1200 is dropped (200 ≤
        // 300), while one at t=1301 is posted.
        if (l > 300){
        updateDelay = System.currentTimeMillis();
        NotificationCompat.Builder builder = hashMap.get(id);
        builder.setContentText(text);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
            builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
        }
        // Negative progress shows an indeterminate bar, and 0 to 100 is a percentage of max 100.
        if (progress >= 0){
            builder.setProgress(100, progress, false);
        } else {
            builder.setProgress(0, 0, true);
        }
        manager.notify(id, builder.build());
        }
    }
}
