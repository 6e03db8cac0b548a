/*
 * Follows the log viewer along the path the FTP screen uses. LogActivity.launch, called from a
 * host activity, produces a for-result intent, and that intent is then used to build LogActivity
 * directly. The test waits for the text to load, then checks that save opens PremiumActivity
 * without a purchase, that copy puts the exact text on the clipboard, and that a confirmed clear
 * sets RESULT_OK, finishes the activity and empties the text.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Prefs;
import webtools.ddm.com.webtools.R;

/** The session log viewer as the FTP screen starts it: shows the log, copies it, clear answers RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void showsCopiesAndClearsTheLog() throws Exception {
        // Prefs keeps the first application's settings for the whole JVM: point it at this one.
        java.lang.reflect.Field f = Prefs.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Settings are cleared, with only boarding set, so MainActivity starts from the same known
        // preferences on every run.
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
        // The log is three lines with a trailing newline. The display and clipboard checks compare
        // it exactly, so the newline must survive.
        String log = "220 ready\nUSER bob\n331 password\n";
        Intent started;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            LogActivity.launch(c.get(), "FTP", "127.0.0.1", log, 1011);
            // The intent is captured and the host closed before LogActivity is built, because
            // Robolectric does not launch it.
            started = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        }
        try (ActivityController<LogActivity> c = Robolectric.buildActivity(LogActivity.class, started).setup()) {
            LogActivity activity = c.get();
            // Polls up to 300 times at 10 ms for logText to match, because the text is not yet
            // filled in when setup returns.
            for (int i = 0; i < 300 && !log.equals(activity.logText); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(log, activity.logText);
            assertEquals("127.0.0.1", activity.hostName);

            // Saving the log as a file is premium: without it the premium screen opens.
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_log_save));
            assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_log_copy));
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(log, clip.getPrimaryClip().getItemAt(0).getText().toString());

            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_log_clear));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
            assertEquals("", activity.logText);
        }
    }
}
