/*
 * Checks that FTPTransferService shows a queued transfer in its foreground notification, and that
 * the notification's cancel action cancels the task, empties the shared queue and stops the
 * service. The service runs under Robolectric's ServiceController with two start commands: a plain
 * one, then one carrying the cancel intent taken from the notification.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.ServerConfig;
import unnamed.TransferQueue;
import unnamed.TransferTask;
import webtools.ddm.com.webtools.R;

/** J8: the transfer queue's foreground notification and its cancel action. */
@RunWith(RobolectricTestRunner.class)
public class FTPTransferServiceTest {

    @Test
    public void notificationShowsTheQueuedTransferAndCancelEmptiesTheQueue() {
        TransferQueue queue = TransferQueue.getDefault();
        // TransferQueue.getDefault is shared, so it is cleared first to keep tasks from other
        // tests out of the notification.
        queue.tasks.clear();
        // A queued download that has not started yet.
        TransferTask task = new TransferTask(null, new ServerConfig("127.0.0.1", 21), 3, "/", "a.txt", new File("a.txt"), null);
        queue.tasks.add(task);
        ServiceController<FTPTransferService> c = Robolectric.buildService(FTPTransferService.class).create().startCommand(0, 1);
        FTPTransferService service = c.get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(service.getString(R.string.app_downl) + ": a.txt", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The first action is the cancel action; its title is app_ftp_cand.
        assertEquals(service.getString(R.string.app_ftp_cand), shown.actions[0].title.toString());

        // getSavedIntent recovers the intent wrapped by the action's PendingIntent, so it can be
        // delivered as the second start command.
        Intent cancel = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        c.withIntent(cancel).startCommand(0, 2);
        assertTrue(task.cancelled);
        assertTrue(queue.tasks.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
