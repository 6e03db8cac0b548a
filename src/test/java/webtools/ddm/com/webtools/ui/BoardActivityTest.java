/*
 * Robolectric test that follows the first-run screens. It opens each activity from the intent the
 * previous one started, taps its continue control and captures the next intent. The "boarding"
 * preference is the switch. It is cleared in setup, still false while the permissions step is
 * open, and true once that step closes; a later MainActivity then starts nothing aimed at
 * BoardActivity. Before each test both preference singletons are dropped by reflection and an SDK
 * instance's resetForTest is called, so no state carries over between tests.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.Prefs;
import unnamed.SitePrefs;
import webtools.ddm.com.webtools.R;

/** J23: a first start walks Board -> SocialProof -> Permissions -> premium offer; a second start skips it. */
@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    @Before
    public void freshSettings() throws Exception {
        // Both preference wrappers cache the first application's preferences: rebuild them on this one.
        for (Class<?> c : new Class<?>[]{Prefs.class, SitePrefs.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Clearing every key, not just setting "boarding", makes MainActivity treat this run as a
        // first start.
        Prefs.getInstance().prefs.edit().clear().commit();
        com.caltalia.sdk.Caltalia.INSTANCE.resetForTest();
    }

    @Test
    public void firstStartWalksOnboardingAndSecondStartSkipsIt() {
        // A button id of 0 means MainActivity is only opened, and the first screen it starts on
        // its own is taken.
        Intent next = nextScreen(MainActivity.class, null, 0);
        assertEquals(BoardActivity.class.getName(), next.getComponent().getClassName());
        next = nextScreen(BoardActivity.class, next, R.id.button_board_next);
        assertEquals(SocialProofActivity.class.getName(), next.getComponent().getClassName());
        next = nextScreen(SocialProofActivity.class, next, R.id.button_sp_continue);
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
        // The permissions screen learns by a boolean extra that it was reached from onboarding.
        // "boarding" is still false at this point.
        assertTrue(next.getBooleanExtra("from_onboarding", false));
        assertFalse(Prefs.getBoolean("boarding", false));
        // Closing the permissions step ends onboarding and offers premium to the unpaid user.
        next = nextScreen(PermissionsActivity.class, next, R.id.button_perm_close);
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        // "boarding" turns true only when the permissions screen closes, and that value is what
        // lets the next start skip onboarding.
        assertTrue(Prefs.getBoolean("boarding", false));
        // The second start goes straight to the main screen.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checks every intent the second MainActivity started. Implicit ones, with a null
            // component, pass.
            for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
                assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(BoardActivity.class.getName()));
            }
        }
    }

    /** Opens screen (with intent), taps button (none when 0) and returns the first screen it started. */
    private static <T extends Activity> Intent nextScreen(Class<T> screen, Intent intent, int button) {
        // The activity is closed by try-with-resources once the intent is returned, so each step
        // runs in its own short-lived activity.
        try (ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (button != 0) {
                c.get().findViewById(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The tap must finish the current screen, not just start the next one on top of
                // it.
                assertTrue(c.get().isFinishing());
            }
            // Skips intents without a component and returns the first explicit one.
            for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) return i;
            }
            org.junit.Assert.fail("no screen started by " + screen.getSimpleName());
            // fail throws an AssertionError, so this return is never reached. It is needed only so
            // the method compiles.
            return null;
        }
    }
}
