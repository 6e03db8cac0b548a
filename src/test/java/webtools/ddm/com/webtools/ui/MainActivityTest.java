/*
 * Robolectric tests of how the main screen starts up: a first launch with empty settings, the tool
 * drawer, text shared or selected from other apps, and home-screen shortcuts that depend on
 * premium. Each test first writes the settings it needs into Prefs. It then builds and sets up
 * MainActivity and idles the main looper, so work posted during start-up (fragment commits,
 * dialogs, started activities) has run before the checks. Two helpers read the outcome: started
 * drains the queue of intents the activity started, and fragment returns the tool shown in the
 * container.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.BrowserFragment;
import unnamed.FtpSitesFragment;
import unnamed.HttpToolFragment;
import unnamed.ReachabilityFragment;
import unnamed.SettingsFragment;
import unnamed.SourceViewFragment;
import unnamed.SshSitesFragment;
import unnamed.TelnetSitesFragment;
import unnamed.TracerFragment;
import unnamed.Prefs;
import webtools.ddm.com.webtools.App;
import webtools.ddm.com.webtools.R;

/** The start: App, then MainActivity with its drawer of 9 tools, FTP first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before each test. commit writes synchronously, so the cleared settings are in place
     * before setup reads them.
     */
    @Before
    public void freshSettings() {
        // Prefs keeps the first application's SharedPreferences for the whole JVM: start each
        // test from empty settings.
        Prefs.getInstance().prefs.edit().clear().commit();
    }

    @Test
    public void firstStartOpensOnboardingOverTheFtpTool() {
        // setup() drives the activity through create, start and resume. try-with-resources closes
        // the controller when the block ends.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // Runs the tasks queued on the main thread during start-up, so the onboarding launch
            // and the first tool are in place before the assertions.
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity activity = c.get();
            assertTrue(RuntimeEnvironment.getApplication() instanceof App);
            // With the "boarding" flag unset, start-up launches BoardActivity, yet the FTP tool is
            // still placed in the container under it.
            assertTrue(started(activity).contains(BoardActivity.class.getName()));
            assertTrue(fragment(activity) instanceof FtpSitesFragment);
        }
    }

    @Test
    public void drawerListsTheNineToolsAndSwitchesTool() {
        // Marks onboarding as done so BoardActivity does not start; the first assertion below
        // checks that.
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).commit();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity activity = c.get();
            assertFalse(started(activity).contains(BoardActivity.class.getName()));
            RecyclerView drawer = activity.findViewById(R.id.left_drawer);
            assertEquals(9, drawer.getAdapter().getItemCount());
            // Drawer positions 0 to 8 in order: position i must show screens[i].
            Class<?>[] screens = {FtpSitesFragment.class, SshSitesFragment.class, TelnetSitesFragment.class,
                    SourceViewFragment.class, ReachabilityFragment.class, HttpToolFragment.class, TracerFragment.class,
                    BrowserFragment.class, SettingsFragment.class};
            // Walks from position 8 (Settings) down to 0. FTP is already shown at start, so going
            // backwards makes every click a real switch, the first one included.
            for (int tool = screens.length - 1; tool >= 0; tool--) {
                // Calls the drawer adapter's click callback with the position directly, without
                // tapping a laid-out row.
                activity.toolAdapter.onToolClick.onToolClick(tool);
                shadowOf(Looper.getMainLooper()).idle();
                // Compares exact classes, so a subclass of the expected tool would fail.
                assertEquals(screens[tool], fragment(activity).getClass());
            }
        }
    }

    @Test
    public void sharedUrlOpensTheToolPickerThenTheChosenTool() {
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).commit();
        // The link is wrapped in other words. The host field is later expected to hold only the
        // link, so the shared text must be reduced to the URL.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "see http://127.0.0.1:8080/page");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, share).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Looks for the list view inside the decor view of the picker dialog that was shown
            // last.
            android.widget.ListView picker = HttpListTest.listOf(
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Browser, Source, HTTP, Tracer, Reachability and "open as text".
            assertEquals(6, picker.getAdapter().getCount());
            // Position 2 is the third entry, HTTP, in the order given above; the view argument is
            // null and the id is 2.
            picker.performItemClick(null, 2, 2);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragment(c.get()) instanceof HttpToolFragment);
            // The host field holds exactly the link, so the leading "see " was dropped.
            assertEquals("http://127.0.0.1:8080/page", ((HttpToolFragment) fragment(c.get())).hostField.getText().toString());
        }
    }

    @Test
    public void selectedTextWithoutALinkOpensTheSourceViewer() {
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).commit();
        // ACTION_PROCESS_TEXT carries the selection in EXTRA_PROCESS_TEXT. Text with no link in it
        // is expected to end on the source viewer.
        Intent process = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "<p>plain words</p>");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, process).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragment(c.get()) instanceof unnamed.SourceViewFragment);
        }
    }

    @Test
    public void toolShortcutsOnlyForPremium() {
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).commit();
        // Dynamic shortcuts are read through the application context, so the checks see them
        // across separate activity instances.
        android.content.Context app = RuntimeEnvironment.getApplication();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Unpaid start: no tool shortcuts are published.
            assertTrue(androidx.core.content.pm.ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty());
        }
        // Grants the premium product through the billing SDK's test hook. The finally block resets
        // it, so the rest of this test and later tests run unpaid.
        com.caltalia.sdk.Caltalia.INSTANCE.grantForTest("webtools_premium");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // With premium owned, start-up publishes four shortcuts.
            assertEquals(4, androidx.core.content.pm.ShortcutManagerCompat.getDynamicShortcuts(app).size());
        } finally {
            com.caltalia.sdk.Caltalia.INSTANCE.resetForTest();
        }
        // A saved-connection shortcut without premium opens the premium screen.
        Prefs.putString("shortcuts_key", "k1");
        // The connection shortcut's extra_shortcut_key matches the "k1" just stored under
        // "shortcuts_key". Because the grant was reset, the premium screen is expected instead of
        // a session.
        Intent conn = new Intent("webtools.ddm.com.webtools.action.SHORTCUT_CONNECTION")
                .putExtra("extra_shortcut_key", "k1").putExtra("extra_shortcut_kind", "ssh").putExtra("extra_shortcut_name", "beta");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, conn).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(started(c.get()).contains(PremiumActivity.class.getName()));
        }
        // A tool shortcut names the tool as "SSH" and, even without premium, switches the shown
        // tool to the SSH list.
        Intent ssh = new Intent("webtools.ddm.com.webtools.action.SHORTCUT_TOOL").putExtra("extra_shortcut_tool", "SSH");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, ssh).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragment(c.get()) instanceof unnamed.SshSitesFragment);
        }
    }

    /** The screens the activity started, in order (the permission request has no component). */
    private static List<String> started(MainActivity activity) {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and a second call for the same activity returns an empty list.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null) names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The tool shown in the container (the others are hidden). */
    private static Fragment fragment(MainActivity activity) {
        // Other tool fragments can stay attached but hidden, so only the unhidden one in
        // fragment_container counts. If none is shown the result is null, which fails the
        // instanceof checks.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) return f;
        }
        return null;
    }
}
