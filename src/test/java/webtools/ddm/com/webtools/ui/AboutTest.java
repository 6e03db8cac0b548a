/*
 * Robolectric tests that open MainActivity and click options menu items. They check the About
 * screen's version line, the text sent through the share chooser, and the help sheet that is
 * shown. Before each test the cached Prefs and SitePrefs singletons are dropped by reflection and
 * onboarding is marked done, so MainActivity opens on its main screen. Started activities are
 * taken from the shadow's queue, skipping entries until one with the expected component or action
 * appears.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belromex.autodafe.AutodafeBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HelpSheetDialog;
import unnamed.Prefs;
import unnamed.SitePrefs;
import webtools.ddm.com.webtools.R;

/** J27: About from the main menu shows the version line; share sends the app link; help shows the tool's help sheet. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void freshSettings() throws Exception {
        // Sets each wrapper's static instance field to null, so the next getInstance builds it on
        // the current test's application.
        for (Class<?> c : new Class<?>[]{Prefs.class, SitePrefs.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Marks onboarding as finished without clearing the other keys.
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).commit();
    }

    @Test
    public void aboutShowsTheVersionLine() {
        Intent about;
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(m.get()).clickMenuItem(R.id.action_about);
            // Intents without a component, such as implicit ones started during startup, are
            // skipped until the explicit About intent appears.
            about = shadowOf(m.get()).getNextStartedActivity();
            while (about != null && about.getComponent() == null) about = shadowOf(m.get()).getNextStartedActivity();
        }
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        // About is built from the captured intent after MainActivity has already closed.
        try (ActivityController<About> c = Robolectric.buildActivity(About.class, about).setup()) {
            String text = ((TextView) c.get().findViewById(R.id.text_about)).getText().toString();
            // The expected text is the app name, " v4.0", a newline, then the build and patch
            // line. The patch value is read from AutodafeBridge at run time, so it is not fixed in
            // the test. Passing text as the message shows the actual value when the check fails.
            assertTrue(text, text.startsWith(c.get().getString(R.string.app_name)
                    + " v4.0\nBuild: 352, Patch: " + AutodafeBridge.patch()));
        }
    }

    @Test
    public void shareItemSharesTheAppLink() {
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(m.get()).clickMenuItem(R.id.action_share);
            Intent chooser = shadowOf(m.get()).getNextStartedActivity();
            while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(m.get()).getNextStartedActivity();
            // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, read here with the
            // typed getParcelableExtra overload.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text is the app_share_app string, a space, then the app's home address.
            assertEquals(m.get().getString(R.string.app_share_app) + " https://app-home.example/",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void helpItemShowsTheHelpSheetOfTheTool() {
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(m.get()).clickMenuItem(R.id.action_help);
            // Idles again so any work posted by the menu handler runs before the latest dialog is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof HelpSheetDialog && d.isShowing());
            // The expected text is app_help_ftp, the help of the tool shown after a plain start in
            // this setup.
            assertEquals(m.get().getString(R.string.app_help_ftp),
                    ((TextView) d.findViewById(R.id.help_message)).getText().toString());
        }
    }
}
