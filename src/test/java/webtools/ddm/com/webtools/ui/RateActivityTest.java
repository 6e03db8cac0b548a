/*
 * Tests the rating prompt: which start-ups show it, and what the rate screen does with the stars
 * it receives. Setup drops the settings singletons, marks onboarding done, clears the analytics
 * events recorded so far and resets the static reviewInFlight flag. Rate screens are reached
 * through rateFromMenu, which clicks the main menu item and replays the intent it produced. rate
 * then sets the stars and presses the button, and opened picks out the view intent that follows.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import io.appmetrica.analytics.AppMetrica;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.Prefs;
import unnamed.SitePrefs;
import webtools.ddm.com.webtools.R;

/** J26: rate from the main menu; low stars send feedback, high stars open the store. */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    @Before
    public void freshSettings() throws Exception {
        for (Class<?> c : new Class<?>[]{Prefs.class, SitePrefs.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).commit();
        AppMetrica.clearReportedEvents();
        // reviewInFlight is static, so a review left in flight by an earlier test would otherwise
        // carry over.
        RateActivity.reviewInFlight.set(false);
    }

    @Test
    public void startsArmThePromptAfter3CountedLaunchesAndTheNextOneShowsIt() {
        // Trace: after four starts without the prompt, reviewArmed is set. The fifth start shows
        // RateActivity, raises mratenumber to 1 and clears reviewArmed.
        for (int i = 1; i <= 4; i++) assertFalse(rateShownAtStart());
        assertTrue(SitePrefs.getBoolean("reviewArmed", false));
        assertTrue(rateShownAtStart());
        assertEquals(1, SitePrefs.getInt(0, "mratenumber"));
        assertFalse(SitePrefs.getBoolean("reviewArmed", false));
    }

    private static boolean rateShownAtStart() {
        // Keeps the premium offer (every fourth start) out of the way.
        SitePrefs.putBoolean("offerPremium", true);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(RateActivity.class.getName())) return true;
            }
            return false;
        }
    }

    @Test
    public void twoStarsSendTheFeedbackEvent() {
        try (ActivityController<RateActivity> c = rateFromMenu()) {
            RateActivity a = c.get();
            rate(a, 2f);
            // The feedback dialog that a low rating opens.
            AlertDialog d = a.dialog;
            ((EditText) d.findViewById(R.id.text_hintname)).setText("More FTP options");
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AppMetrica.Event review = null;
            // Keeps the last app_review event. If none was reported, review stays null and the
            // next line throws.
            for (AppMetrica.Event e : AppMetrica.getReportedEvents()) if (e.name.equals("app_review")) review = e;
            assertEquals("More FTP options", review.attributes.get("review"));
            // Low stars only send feedback: no page is opened, the screen finishes and offerRate
            // stays false.
            assertNull(opened(a));
            assertTrue(a.isFinishing());
            assertFalse(SitePrefs.getBoolean("offerRate", false));
        }
    }

    @Test
    public void fiveStarsOpenTheStoreLink() {
        try (ActivityController<RateActivity> c = rateFromMenu()) {
            RateActivity a = c.get();
            rate(a, 5f);
            Intent store = opened(a);
            // High stars open this package's store page as an ACTION_VIEW intent and set
            // offerRate.
            assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), store.getDataString());
            assertTrue(SitePrefs.getBoolean("offerRate", false));
        }
    }

    /** Opens the rate screen the way the main menu's rate item does. */
    private static ActivityController<RateActivity> rateFromMenu() {
        Intent rate;
        // MainActivity is closed once its intent is taken; RateActivity is then built from that
        // same intent.
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(m.get()).clickMenuItem(R.id.action_rate);
            rate = shadowOf(m.get()).getNextStartedActivity();
            while (rate != null && rate.getComponent() == null) rate = shadowOf(m.get()).getNextStartedActivity();
        }
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        ActivityController<RateActivity> c = Robolectric.buildActivity(RateActivity.class, rate).setup();
        // Lets the rate screen's posted start-up work run before the caller touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The next page the screen opened (ACTION_VIEW), or null. */
    private static Intent opened(RateActivity a) {
        // Consumes intents up to and including the first ACTION_VIEW one.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
        }
        return null;
    }

    /** Sets the stars as a user's tap would and presses the rate button. */
    private static void rate(RateActivity a, float stars) {
        a.ratingBar.setRating(stars);
        // setRating reports fromUser false to a listener, so the callback is called again with
        // true, as a tap would report it.
        a.onRatingChanged(a.ratingBar, stars, true);
        a.rateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
