/*
 * Tests two permission flows. The onboarding storage step sends the user to the system
 * all-files-access settings for this package, and ends onboarding once any result comes back. The
 * main screen requests notification permission at start under request code 1021.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertArrayEquals;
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
import org.robolectric.shadows.ShadowActivity;

import unnamed.Prefs;
import unnamed.SitePrefs;
import webtools.ddm.com.webtools.R;

/** J24: storage access through the all-files settings screen, notifications asked at start. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @Before
    public void freshSettings() throws Exception {
        // Nulls the static "instance" field of both settings singletons, so each test builds them
        // again against the current test application before the settings are cleared.
        // getDeclaredField throws if either class has no such field.
        for (Class<?> c : new Class<?>[]{Prefs.class, SitePrefs.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Prefs.getInstance().prefs.edit().clear().commit();
    }

    @Test
    public void storageStepOpensAllFilesSettingsAndItsResultEndsOnboarding() {
        // Starts the screen as part of onboarding; finishing the step is then expected to set
        // "boarding".
        Intent start = new Intent().putExtra("from_onboarding", true);
        try (ActivityController<PermissionsActivity> c = Robolectric.buildActivity(PermissionsActivity.class, start).setup()) {
            PermissionsActivity a = c.get();
            a.findViewById(R.id.button_perm_next).performClick();
            ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
            assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.intent.getAction());
            assertEquals("package:" + a.getPackageName(), settings.intent.getDataString());
            // The result delivered below comes back under this request code, 1011.
            assertEquals(1011, settings.requestCode);
            assertFalse(a.isFinishing());
            // Coming back from the settings screen, granted or not, ends the step.
            shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(a.isFinishing());
            // The step records onboarding as done even though the result was RESULT_CANCELED.
            assertTrue(Prefs.getBoolean("boarding", false));
        }
    }

    @Test
    public void mainScreenAsksForNotifications() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // getLastRequestedPermission reports only the newest request, so this holds only if
            // nothing else is requested after it during setup.
            ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
            assertEquals(1021, r.requestCode);
            assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, r.requestedPermissions);
        }
    }
}
