/*
 * Robolectric tests of the saved FTP sites list, which MainActivity shows in its fragment
 * container straight after setup. Each test starts from cleared default settings. Sites are seeded
 * in one of two ways: through the NewFTP form, whose OK result is handed back to the activity with
 * receiveResult, or by writing them with FtpSiteSaver.save and naming them in the "app_sites" list
 * of SitePrefs. Tests poll with FTPSessionTest.waitFor until the adapter holds the expected rows
 * before they act on them. nextStarted finds the intent of a screen the list has opened, so tests
 * can run the form or check the session arguments.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static webtools.ddm.com.webtools.ui.FTPSessionTest.listIn;
import static webtools.ddm.com.webtools.ui.FTPSessionTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.NewFTP;

/** J1: saved FTP sites, added through NewFTP and listed by the drawer's FTP tool. */
@RunWith(RobolectricTestRunner.class)
public class FtpSitesFragmentTest {

    /**
     * Runs before each test. Saved sites live in SitePrefs, not in these defaults, so tests that
     * need an empty list rely on their own setup.
     */
    @Before
    public void freshSettings() {
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
    }

    @Test
    public void siteAddedInNewFtpIsListedWithItsSettings() {
        // The try block closes the activity controller at the end of the test, even if an
        // assertion fails.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            FtpSitesFragment sites = (FtpSitesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            sites.addButton.performClick();
            // Drains the looper first, so the add button's posted start is already recorded.
            Intent request = nextStarted(main, NewFTP.class);

            NewFTP form = Robolectric.buildActivity(NewFTP.class, request).setup().get();
            form.siteNameInput.setText("Home");
            form.hostInput.setText("ftp://127.0.0.1:2121/pub");
            form.userInput.setText("alice");
            form.passwordInput.setText("secret");
            form.secureSwitch.setChecked(true);
            shadowOf(form).clickMenuItem(R.id.action_add_site_ok);
            // The form signals success by finishing with RESULT_OK. A refused form stays open, as
            // the last test shows.
            assertTrue(form.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

            // Delivers the form's result to MainActivity as if NewFTP had returned, which must
            // make the list reload.
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
            waitFor(() -> sites.adapter != null && sites.adapter.items.size() == 1);
            DirectoryListing site = sites.adapter.items.get(0);
            assertEquals("Home", site.siteName);
            assertEquals("127.0.0.1:2121", site.host);
            assertEquals("alice", site.username);
            assertEquals("secret", site.password);
            assertTrue(site.security);
            // The anonymous flag stays off for this site.
            assertFalse(site.anonymous);
            // The password is stored encoded, not as typed.
            assertFalse("secret".equals(SitePrefs.forSite("Home").getString("site_ftpp", "")));

            // A tap on the row opens the session on the saved settings.
            sites.adapter.listener.onItemClick(0);
            // The session intent carries the decoded password and the site name, not the encoded
            // stored value.
            Intent session = nextStarted(main, FTPSession.class);
            assertEquals("127.0.0.1:2121", session.getStringExtra("extra_host"));
            assertEquals("alice", session.getStringExtra("extra_username"));
            assertEquals("secret", session.getStringExtra("extra_password"));
            assertEquals("Home", session.getStringExtra("add_site_name"));
        }
    }

    @Test
    public void editRenamesTheSiteAndKeepsItsLastFolder() {
        // Writes a site straight to its settings with no form. The caller also puts the name into
        // "app_sites".
        FtpSiteSaver.save("Old", "127.0.0.1", "21", "u", "p", false, false, false, 0);
        // The last folder is stored encoded with PasswordCipher, and after the rename it is read
        // back decoded.
        SitePrefs.forSite("Old").edit().putString("site_last_dir", PasswordCipher.encode("/pub")).commit();
        SitePrefs.putString("app_sites", "Old");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            FtpSitesFragment sites = (FtpSitesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            waitFor(() -> sites.adapter != null && sites.adapter.items.size() == 1);
            // Row menu: connect, edit, remove.
            sites.adapter.listener.onItemLongClick(0);
            // Picks position 1 of the row menu, the edit entry, passing position and id 1 with no
            // view.
            listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
            Intent request = nextStarted(main, NewFTP.class);
            NewFTP form = Robolectric.buildActivity(NewFTP.class, request).setup().get();
            // The form opens filled with the saved host, so editing starts from the stored
            // settings.
            assertEquals("127.0.0.1", form.hostInput.getText().toString());
            form.siteNameInput.setText("New");
            form.userInput.setText("bob");
            shadowOf(form).clickMenuItem(R.id.action_add_site_ok);
            assertTrue(form.isFinishing());
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
            waitFor(() -> sites.adapter.items.get(0).siteName.equals("New"));
            assertEquals("bob", sites.adapter.items.get(0).username);
            // After the rename the list holds only the new name; the old one is replaced, not kept
            // beside it.
            assertEquals("[New]", SitePrefs.getStringList("app_sites").toString());
            assertEquals("/pub", PasswordCipher.decode(SitePrefs.forSite("New").getString("site_last_dir", "")));
            // The old name's settings are emptied, so "site_url" falls back to the "" default.
            assertEquals("", SitePrefs.forSite("Old").getString("site_url", ""));
        }
    }

    @Test
    public void editModeRemovesTheSelectedSiteAndItsSettings() {
        FtpSiteSaver.save("One", "127.0.0.1", "21", "u", "p", false, false, false, 0);
        FtpSiteSaver.save("Two", "127.0.0.2", "21", "u", "p", false, false, false, 0);
        // The two names are written as one string joined by SitePrefs.LIST_SEPARATOR, which
        // getStringList later reads as a list.
        SitePrefs.putString("app_sites", "One" + SitePrefs.LIST_SEPARATOR + "Two");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            FtpSitesFragment sites = (FtpSitesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            waitFor(() -> sites.adapter != null && sites.adapter.items.size() == 2);
            shadowOf(main).clickMenuItem(R.id.action_edit);
            // idleFor also runs tasks posted with a delay of up to 300 ms, which a plain idle
            // would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(sites.adapter.editMode);
            // In edit mode a tap marks the row as selected for removal.
            sites.adapter.listener.onItemClick(0);
            shadowOf(main).clickMenuItem(R.id.action_edit_remove);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, sites.adapter.items.size());
            assertEquals("Two", sites.adapter.items.get(0).siteName);
            assertEquals("[Two]", SitePrefs.getStringList("app_sites").toString());
            // The removed site loses its settings as well as its place in the list.
            assertEquals("", SitePrefs.forSite("One").getString("site_url", ""));
        }
    }

    @Test
    public void formRefusesEmptyHostAndTheUnpaidLimit() {
        // Opens the form directly, without MainActivity, with "extra_mode" 0.
        NewFTP form = Robolectric.buildActivity(NewFTP.class, new Intent().putExtra("extra_mode", 0)).setup().get();
        form.siteNameInput.setText("Home");
        shadowOf(form).clickMenuItem(R.id.action_add_site_ok);
        assertFalse(form.isFinishing());
        // With an empty host the form stays open and puts the invalid-host message on the host
        // field.
        assertEquals(form.getString(R.string.app_inv_host), String.valueOf(form.hostInput.getError()));

        // An unpaid user keeps at most 20 sites: the 21st is not saved.
        ArrayList<String> twenty = new ArrayList<>();
        for (int i = 0; i < 20; i++) twenty.add("site" + i);
        // Saves 20 names, which fills the unpaid limit even though those sites have no settings.
        SitePrefs.putStringList("app_sites", twenty);
        form.hostInput.setText("127.0.0.1");
        shadowOf(form).clickMenuItem(R.id.action_add_site_ok);
        assertFalse(form.isFinishing());
        // The host is now valid, yet the count stays at 20, so only the limit could have refused
        // the save.
        assertEquals(20, SitePrefs.getStringList("app_sites").size());
    }

    @Test
    public void sortByHostAndSearchFilterTheList() {
        // Host order and login order differ: "By host" follows the hosts.
        FtpSiteSaver.save("Alpha", "10.0.0.9", "21", "a", "p", false, false, false, 0);
        FtpSiteSaver.save("Beta", "10.0.0.1", "21", "z", "p", false, false, false, 0);
        SitePrefs.putStringList("app_sites", java.util.Arrays.asList("Alpha", "Beta"));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            FtpSitesFragment sites = (FtpSitesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            waitFor(() -> sites.adapter != null && sites.adapter.items.size() == 2);
            assertEquals("Alpha", sites.adapter.items.get(0).siteName);
            shadowOf(main).clickMenuItem(R.id.action_sites_sort);
            // Picks position 2 of the sort dialog, the "By host" order.
            listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
            waitFor(() -> sites.adapter.items.get(0).siteName.equals("Beta"));
            ((SearchView) sites.searchItem.getActionView()).setQuery("alp", false);
            assertEquals(1, sites.adapter.filteredItems.size());
            assertEquals("Alpha", sites.adapter.filteredItems.get(0).siteName);
        }
    }

    /**
     * Drains the main looper, then takes started intents off the queue, dropping those for other
     * screens until one targets the given class. The test fails if none does, and the closing
     * return is never reached.
     */
    static Intent nextStarted(Activity activity, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        fail(screen.getSimpleName() + " not started");
        return null;
    }
}
