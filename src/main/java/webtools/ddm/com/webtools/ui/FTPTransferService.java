/*
 * Runs queued FTP transfers as a foreground service: it listens to the shared TransferQueue, shows
 * one ongoing notification describing the queue, and holds Wi-Fi and wake locks while tasks
 * remain. Progress callbacks are throttled and, like finish callbacks, posted to the main thread.
 * Each start command re-enters the foreground first, then handles the cancel action and checks the
 * queue; the service stops itself whenever the queue is found empty, and the cancel action or a
 * foreground timeout empties the queue first.
 */
package webtools.ddm.com.webtools.ui;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdGate;
import unnamed.TransferNotifications;
import unnamed.FtpClient;
import unnamed.FtpToggleRunnable;
import unnamed.ListenerRegistry;
import unnamed.TransferQueue;
import unnamed.TransferListener;
import unnamed.TransferTask;

import webtools.ddm.com.webtools.R;

public class FTPTransferService extends Service implements TransferListener {
    public static final ListenerRegistry listenerRegistry = new ListenerRegistry();

    public NotificationManagerCompat notifier;
    public WifiManager.WifiLock wifiLock;
    public PowerManager.WakeLock wakeLock;
    /**
     * stopSelf with the latest start id stops the service only if no newer start request has
     * arrived since.
     */
    public int lastStartId;

    public Handler mainHandler;

    /**
     * Volatile so the throttle sees the time written by whichever thread last reported progress.
     */
    public volatile long lastUpdateTime = 0;

    @Override
    public final void onProgress() {
        // Throttle notification updates to one per 500 ms
        long now = SystemClock.elapsedRealtime();
        // With reports at 1000, 1300 and 1600 ms, the one at 1300 is dropped (300 < 500) and the
        // one at 1600 passes (600 ms after the last).
        if (now - lastUpdateTime < 500) {
            return;
        }
        lastUpdateTime = now;

        mainHandler.post(new FtpToggleRunnable(this, (byte) 1));
    }

    @Override
    public final void onFinished(TransferTask task) {
        // Finish events are not throttled, so a task's end always reaches the main thread.
        mainHandler.post(new FtpToggleRunnable(this, (byte) 0));
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        mainHandler = new Handler(Looper.getMainLooper());
        notifier = NotificationManagerCompat.from(this);
        TransferNotifications.createNotificationChannels(this);
        // The service listens to the queue for its whole life; onDestroy unregisters it.
        TransferQueue.getDefault().addTransferListener(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;

        try {
            // The notification is posted in the foreground before anything else, as a service
            // started for the foreground must do promptly; if that throws, this start is stopped
            // and not restarted.
            Notification notification = buildNotification();

            if (Build.VERSION.SDK_INT >= 29) {
                // A data-sync foreground service (the type the manifest declares).
                ServiceCompat.startForeground(this, 1179930624, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(1179930624, notification);
            }
        } catch(Exception e) {
            e.getMessage();
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        if (intent != null && "webtools.ddm.com.webtools.action.FTP_CANCEL".equals(intent.getAction())) {
            // Cancel every queued transfer
            TransferQueue hub = TransferQueue.getDefault();
            for (TransferTask task : hub.tasks) {
                task.cancelled = true;
                // A task that is not running has no worker left to finish it, so it is marked done
                // here; a running one is left to its worker with its client's aborted flag set.
                if (!task.running) {
                    task.done = true;
                }
                FtpClient client = task.client;
                if (client != null) {
                    client.aborted = true;
                }
                hub.tasks.remove(task);
                // Listeners, this service included, learn that the task left the queue.
                hub.notifyRemoved(task);
            }
        }

        // An empty queue drops the locks, removes the notification (flag 1) and stops the service;
        // otherwise the locks are held for the remaining tasks.
        if(TransferQueue.getDefault().tasks.isEmpty()) {
            releaseLocks();
            stopForeground(1);
            stopSelf(lastStartId);
        } else {
            acquireLocks();
        }

        // A start carrying clip data asks to be redelivered with that intent if the process is
        // killed.
        if(intent != null && intent.getClipData() != null) {
            return START_REDELIVER_INTENT;
        }

        return START_NOT_STICKY;
    }

    @Override
    public final void onTimeout(int startId, int fgsType) {
        TransferQueue hub = TransferQueue.getDefault();
        for (TransferTask task : hub.tasks) {
            task.cancelled = true;
            if (!task.running) {
                task.done = true;
            }
            FtpClient client = task.client;
            if (client != null) {
                client.aborted = true;
            }
            hub.tasks.remove(task);
            hub.notifyRemoved(task);
        }
        releaseLocks();
        stopForeground(1);
        stopSelf(lastStartId);
    }

    @Override
    public final void onDestroy() {
        TransferQueue.getDefault().listeners.remove(this);
        // Drops updates still queued on the main thread so none run after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        releaseLocks();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service cannot be bound; it is driven only through start commands.
        return null;
    }

    public final void updateForeground(boolean force) {
        if(TransferQueue.getDefault().tasks.isEmpty()) {
            releaseLocks();
            stopForeground(1);
            stopSelf(lastStartId);
            return;
        }
        // force also re-acquires the locks; without notification permission the update is skipped,
        // leaving the notification from the last start command.
        if(force) {
            acquireLocks();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        notifier.notify(1179930624, buildNotification());
    }

    public final Notification buildNotification() {
        // A snapshot, so the queue can change while the notification is built.
        List<TransferTask> tasks = new ArrayList<>(TransferQueue.getDefault().tasks);
        TransferTask shownTask = tasks.isEmpty() ? null : tasks.get(0);
        // Prefer the transfer that is currently running
        for (TransferTask t : tasks) {
            if (t.running) {
                shownTask = t;
                break;
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ftp_transfers");
        builder.setSmallIcon(R.drawable.ic_stat_transfer);
        builder.setColor(getColor(R.color.color_red_dark));
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setSilent(true);
        builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);

        Intent contentIntent = new Intent(this, MainActivity.class);
        contentIntent.setAction(Intent.ACTION_MAIN);
        contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        contentIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        builder.setContentIntent(PendingIntent.getActivity(this,
        0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT |
                PendingIntent.FLAG_IMMUTABLE));

        // Shown in place of the full notification on a secure lock screen.
        builder.setPublicVersion(TransferNotifications.createTransferNotification(this));

        int cancelRes;
        // A single task gets an upload- or download-specific cancel label; none or several get the
        // generic one.
        if (tasks.size() != 1) {
            cancelRes = R.string.app_cancel;
        } else {
            cancelRes = tasks.get(0).isUpload() ?
                    R.string.app_ftp_canu : R.string.app_ftp_cand;
        }
        String cancel = getString(cancelRes);
        Intent intent = new Intent(this, FTPTransferService.class);
        intent.setAction("webtools.ddm.com.webtools.action.FTP_CANCEL");
        PendingIntent pendingIntent =
                PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.close, cancel, pendingIntent);

        if (shownTask != null) {
            String direction = shownTask.isUpload() ?
                    getString(R.string.app_upl) : getString(R.string.app_downl);
            int gateState = AdGate.state;
            builder.setContentTitle(direction + ": " + shownTask.fileName);
            builder.setContentText(shownTask.statusText);

            int pct = shownTask.progress;
            // A progress from 0 to 100 draws a determinate bar; a negative value draws an
            // indeterminate one.
            if (pct >= 0) {
                builder.setProgress(100, pct, false);
            } else {
                builder.setProgress(0, 0, true);
            }
        } else {
            builder.setContentTitle(getString(R.string.app_ftp));
        }

        if (tasks.size() > 1) {
            String list = getString(R.string.app_ftp_transfers, tasks.size());
            builder.setSubText(list);
        }

        return builder.build();
    }

    public final void acquireLocks() {
        // Locks are created once and are not reference counted, so repeated acquire calls from
        // later start commands need only one release.
        if(wifiLock == null) {
            WifiManager wifiMgr = (WifiManager)getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if(wifiMgr != null) {
                wifiLock = wifiMgr.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Web Tools: WifiLock");
                wifiLock.setReferenceCounted(false);
            }
        }

        if(wakeLock == null) {
            PowerManager powerMgr = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if(powerMgr != null) {
                wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Web Tools: WakeLock");
                wakeLock.setReferenceCounted(false);
            }
        }

        if (wifiLock != null) {
            wifiLock.acquire();
        }
        if (wakeLock != null) {
            // The wake lock lapses by itself after one hour if it is never released.
            wakeLock.acquire(3600000L);
        }
    }

    public final void releaseLocks() {
        // isHeld guards against releasing a lock that was never acquired or has already timed out.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
