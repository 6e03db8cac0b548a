/*
 * Tests the premium screen through the billing SDK's test hooks. It covers the offers and prices,
 * a purchase that fails or is granted, a restore with nothing owned, and what a local flag or a
 * purchase unlocks. It also covers the offer driven by a launch counter and the upgrade prompt
 * when an unpaid user adds a 21st FTP site. Setup resets the settings singletons, the SDK's test
 * state and PremiumActivity's static tierState, because all three outlive a single test; teardown
 * resets the SDK again.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.caltalia.sdk.Caltalia;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.Prefs;
import unnamed.SitePrefs;
import webtools.ddm.com.webtools.R;

/** J25: the premium screen, its unpaid purchase, and what the tiers unlock. */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    @Before
    public void freshSettings() throws Exception {
        // Dropping the singleton instances makes Prefs and SitePrefs bind to this test's
        // application before the clear.
        for (Class<?> c : new Class<?>[]{Prefs.class, SitePrefs.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Prefs.getInstance().prefs.edit().clear().commit();
        Caltalia.INSTANCE.resetForTest();
        // tierState is static and would carry over from an earlier test, so it is zeroed.
        PremiumActivity.tierState = 0;
    }

    @After
    public void dropTestPurchases() {
        // Other tests start unpaid.
        Caltalia.INSTANCE.resetForTest();
    }

    @Test
    public void showsBothOffersAndPurchaseAndRestoreEndUnpaid() {
        // Prices are set before the activity is built, so they are the ones the two offers show.
        Caltalia.INSTANCE.setPriceForTest("webtools_premium", "$4.99");
        Caltalia.INSTANCE.setPriceForTest("webtools_corp", "$9.99");
        try (ActivityController<PremiumActivity> c = Robolectric.buildActivity(PremiumActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            PremiumActivity a = c.get();
            assertEquals(View.VISIBLE, a.cardHome.getVisibility());
            assertEquals(View.VISIBLE, a.cardEnterprise.getVisibility());
            assertEquals("$4.99", a.priceHome.getText().toString());
            assertEquals("$9.99", a.priceEnterprise.getText().toString());
            // With nothing owned, the home tier is selected by default.
            assertEquals("webtools_premium", a.selectedTier);
            a.upgradeButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            TextView msg = d.findViewById(android.R.id.message);
            // Without a grant the purchase fails. The dialog shows the SDK's message and code 3
            // through app_premium_error_code.
            assertEquals(a.getString(R.string.app_premium_error_code, "Purchases are not available", 3),
                    msg.getText().toString());
            d.dismiss();
            // Restore finds nothing either.
            a.restoreButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A restore with no owned product shows the "none" toast and leaves premium off.
            assertEquals(a.getString(R.string.app_premium_restore_none), ShadowToast.getTextOfLatestToast());
            assertFalse(PremiumActivity.hasPremium());
        }
    }

    @Test
    public void aPurchaseTheStoreConfirmsThanksAndUnlocksPremium() {
        try (ActivityController<PremiumActivity> c = Robolectric.buildActivity(PremiumActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            PremiumActivity a = c.get();
            // Granting after the screen is up makes the next purchase succeed. The thanks dialog
            // names the home tier.
            Caltalia.INSTANCE.grantForTest("webtools_premium");
            a.upgradeButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(a.getString(R.string.app_premium_thanks, a.getString(R.string.app_premium_type_home)),
                    msg.getText().toString());
            assertTrue(PremiumActivity.hasPremium());
            // Once premium is owned, the upgrade button is hidden.
            assertEquals(View.GONE, a.upgradeButton.getVisibility());
        }
    }

    @Test
    public void tiersFollowWhatIsOwned() {
        // Local premium flag: the home tier shows as owned, the enterprise tier is offered.
        Prefs.getInstance().prefs.edit().putBoolean("def_oo_p", true).commit();
        try (ActivityController<PremiumActivity> c = Robolectric.buildActivity(PremiumActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            PremiumActivity a = c.get();
            assertEquals(a.getString(R.string.app_premium_owned), a.priceHome.getText().toString());
            // With the home tier owned, the selection moves to the enterprise tier and the button
            // stays visible to buy it.
            assertEquals("webtools_corp", a.selectedTier);
            assertEquals(View.VISIBLE, a.upgradeButton.getVisibility());
        }
        // With only the local flag the list limit is 100. After the grant, which owns both tiers,
        // it rises to 200.
        assertEquals(100, unnamed.EditorUtils.getListLimit());
        // A purchase (set only by the test) owns both tiers: nothing is left to buy.
        Caltalia.INSTANCE.grantForTest("webtools_premium");
        try (ActivityController<PremiumActivity> c = Robolectric.buildActivity(PremiumActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, c.get().upgradeButton.getVisibility());
        }
        assertEquals(200, unnamed.EditorUtils.getListLimit());
    }

    @Test
    public void startAfterOnboardingOffersPremiumOnceTheLaunchCountIsPast3() {
        // Trace: with the counter at 2, the first start raises it to 3 and offers nothing. The
        // next start offers premium, resets the counter to 0 and raises mbuynumber to 1.
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).putInt("premiumCounter", 2).commit();
        assertFalse(premiumOfferedAtStart());
        assertEquals(3, SitePrefs.getInt(0, "premiumCounter"));
        assertTrue(premiumOfferedAtStart());
        assertEquals(0, SitePrefs.getInt(0, "premiumCounter"));
        assertEquals(1, SitePrefs.getInt(0, "mbuynumber"));
        // A premium user is not asked.
        Prefs.getInstance().prefs.edit().putBoolean("def_oo_p", true).putInt("premiumCounter", 3).commit();
        assertFalse(premiumOfferedAtStart());
    }

    private static boolean premiumOfferedAtStart() {
        // Each call builds and closes a new MainActivity, which counts as one start.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Drains the started intents, skips implicit ones without a component, and returns
            // true at the first one for PremiumActivity.
            for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(PremiumActivity.class.getName())) return true;
            }
            return false;
        }
    }

    @Test
    public void unpaidUserGetsTheUpgradeDialogAtSite21() {
        List<String> sites = new ArrayList<>();
        // Twenty stored sites fill the unpaid allowance, so adding a 21st is expected to be
        // refused.
        for (int i = 1; i <= 20; i++) sites.add("site" + i);
        SitePrefs.putStringList("app_sites", sites);
        try (ActivityController<NewFTP> c = Robolectric.buildActivity(NewFTP.class).setup()) {
            NewFTP a = c.get();
            ((EditText) a.findViewById(R.id.edit_site_name)).setText("site21");
            ((EditText) a.findViewById(R.id.edit_site_url)).setText("127.0.0.1");
            // Saving through the menu's OK item leaves the dialog showing, the screen open and the
            // stored list at 20.
            shadowOf(a).clickMenuItem(R.id.action_add_site_ok);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertFalse(a.isFinishing());
            assertEquals(20, SitePrefs.getStringList("app_sites").size());
            Button upgrade = d.getButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals(a.getString(R.string.app_premium_upgrade), upgrade.getText().toString());
            upgrade.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
            // The upgrade button opens PremiumActivity with the home tier preselected through
            // extra_tier.
            assertEquals("webtools_premium", next.getStringExtra("extra_tier"));
        }
    }
}
