/*
 * Tests the settings screen that MainActivity opens from its tool list. Before each test, the
 * Prefs and SitePrefs singletons are reset and the settings are cleared. The test then builds
 * MainActivity and reaches the fragment through open. It edits widgets or picks a menu action and
 * checks the result in the stores that other code reads: SitePrefs, a fresh AppState and
 * HistoryStore.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

/** Drawer SETTINGS: what the tabs store is what the tools read; the clear action empties the histories. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void freshSettings() throws Exception {
        // Prefs and SitePrefs keep the first application's settings for the whole JVM: point
        // them at this test's application.
        for (Class<?> k : new Class<?>[] {Prefs.class, SitePrefs.class}) {
            // Both classes must declare a static field named instance, or getDeclaredField throws
            // and every test fails in setup.
            java.lang.reflect.Field f = k.getDeclaredField("instance");
            f.setAccessible(true);
            // A null instance makes the next getInstance call build a new object for the current
            // application.
            f.set(null, null);
        }
        // commit writes at once, so MainActivity sees the cleared settings and the boarding flag
        // when it is built.
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
    }

    private static SettingsFragment open(ActivityController<MainActivity> c) {
        // Runs pending main-looper work from activity setup, so the tool list is ready before it
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Tool index 8 opens the settings screen; the cast below fails if another tool opens
        // instead.
        c.get().toolAdapter.onToolClick.onToolClick(8);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns whichever fragment now fills the container.
        return (SettingsFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void ftpTabStoresWhatTheFtpSessionAndClientRead() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            SettingsFragment f = open(c);
            ((Switch) f.getView().findViewById(R.id.switch_ftp_back)).setChecked(true);
            ((Switch) f.getView().findViewById(R.id.switch_ftp_epsv)).setChecked(!new AppState().epsv);
            EditText wait = f.getView().findViewById(R.id.edit_ftp_wait);
            // The text listener stores the value as it changes; there is no separate save step.
            wait.setText("120");
            assertTrue(SitePrefs.getBoolean("ftp_back", false));
            // The fragment's own copy and a freshly built AppState must agree after the toggle.
            assertEquals(f.ftpPrefs.epsv, new AppState().epsv);
            assertEquals(120, new AppState().waitTime);
            wait.setText("99999");
            // The wait time stays at 120 because the value 99999 is not stored.
            assertEquals(120, new AppState().waitTime);
        }
    }

    @Test
    public void clearActionEmptiesTheHistories() {
        // The histories are filled before the activity starts, so the screen opens with stored
        // entries.
        new HistoryStore("tracer_history", 50).add("example.test");
        new HistoryStore("http_history", 50).add("http://example.test/");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            SettingsFragment f = open(c);
            // A true result means the fragment handled the clear item; it shows a confirmation
            // rather than clearing at once.
            assertTrue(f.onOptionsItemSelected(new RoboMenuItem(R.id.action_prefs_clear)));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the confirm click before the stores are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(new HistoryStore("tracer_history", 50).getEntries().isEmpty());
            assertTrue(new HistoryStore("http_history", 50).getEntries().isEmpty());
            assertFalse(dialog.isShowing());
        }
    }
}
