/*
 * Tests the SSH tool's host list as reached from MainActivity's tool list. A host is added through
 * the NewSSH form, its result is handed back to MainActivity, and the test waits for the list's
 * background reload. A stored host is edited and removed through the long-press menu. Stored data
 * goes through SiteSettings and the string list under app_ssh_list. The activity and the form are
 * driven by hand, so each result must be delivered with receiveResult before the list changes.
 * waitFor bridges the background loads by idling the looper while real time passes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.NewSSH;

/** J9: drawer SSH, the add button, the NewSSH form, and the saved host in the list. */
@RunWith(RobolectricTestRunner.class)
public class SshSitesFragmentTest {

    @Before
    public void freshSettings() {
        // Clears earlier settings and sets the boarding flag before MainActivity is built.
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
    }

    @Test
    public void savedHostIsListed() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            SshSitesFragment sites = openSshTool(activity);
            // The add button only starts the NewSSH form; nothing is stored until the form
            // returns.
            sites.addButton.performClick();
            Intent form = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewSSH.class.getName(), form.getComponent().getClassName());

            try (ActivityController<NewSSH> f = Robolectric.buildActivity(NewSSH.class, form).setup()) {
                NewSSH ssh = f.get();
                set(ssh, R.id.edit_site_name, "box");
                set(ssh, R.id.ssh_host, "127.0.0.1");
                set(ssh, R.id.ssh_port, "2222");
                set(ssh, R.id.ssh_auth_user, "me");
                set(ssh, R.id.ssh_auth_pass, "secret");
                // OK validates and stores the form, then finishes it with RESULT_OK.
                shadowOf(ssh).clickMenuItem(R.id.action_add_site_ok);
                assertTrue(ssh.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(ssh).getResultCode());
            }
            // Delivers the form's result to MainActivity, which makes the fragment reload the list
            // in the background.
            shadowOf(activity).receiveResult(form, Activity.RESULT_OK, null);
            // The adapter can still be null right after the result, so that is checked first.
            waitFor(() -> sites.adapter != null && sites.adapter.getItemCount() == 1);
            SshSite site = (SshSite) sites.adapter.getItem(0);
            assertEquals("box", site.id);
            assertEquals("me@127.0.0.1:2222", SitesAdapter.addressOf(site));
            assertEquals("secret", site.password);
        }
    }

    @Test
    public void editRenamesAndRemoveDeletes() {
        // A listed host needs both its settings and its name in app_ssh_list; one without the
        // other does not show.
        SiteSettings.saveSshSettings("box", "127.0.0.1", "2222", "me", "secret", "VT100", "", "");
        new MultiTypeHolder((byte) 6).putStringList("app_ssh_list", new java.util.ArrayList<>(java.util.Arrays.asList("box")));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            SshSitesFragment sites = openSshTool(activity);
            waitFor(() -> sites.adapter != null && sites.adapter.getItemCount() == 1);

            // Action 1 is edit; it opens NewSSH filled from the stored settings.
            chooseRowAction(sites, 1);
            Intent form = shadowOf(activity).getNextStartedActivity();
            try (ActivityController<NewSSH> f = Robolectric.buildActivity(NewSSH.class, form).setup()) {
                NewSSH ssh = f.get();
                // The form is prefilled: the stored user "me" appears before any typing.
                assertEquals("me", ssh.userInput.getText().toString());
                set(ssh, R.id.edit_site_name, "box2");
                set(ssh, R.id.ssh_auth_user, "root");
                shadowOf(ssh).clickMenuItem(R.id.action_add_site_ok);
                assertEquals(Activity.RESULT_OK, shadowOf(ssh).getResultCode());
            }
            shadowOf(activity).receiveResult(form, Activity.RESULT_OK, null);
            // A rename replaces the entry rather than adding one, so the count stays at 1 under
            // the new name.
            waitFor(() -> sites.adapter.getItemCount() == 1 && "box2".equals(((SshSite) sites.adapter.getItem(0)).id));
            assertEquals("root@127.0.0.1:2222", SitesAdapter.addressOf(sites.adapter.getItem(0)));

            // Action 2 is remove; it asks for confirmation in a dialog.
            chooseRowAction(sites, 2);
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, sites.adapter.getItemCount());
            // The name is gone from the stored list too, not only from the adapter.
            assertTrue(new MultiTypeHolder((byte) 6).getStringList("app_ssh_list").isEmpty());
        }
    }

    /** Long-presses the first row and picks an action: 0 connect, 1 edit, 2 remove. */
    private static void chooseRowAction(SshSitesFragment sites, int action) {
        // Calls the adapter's long-click listener directly for position 0; no row view is laid
        // out.
        sites.adapter.listener.onItemLongClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog menu = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The menu is an AlertDialog whose items sit in a ListView; the action is the item
        // position.
        shadowOf(listIn(menu.getWindow().getDecorView())).performItemClick(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.widget.ListView listIn(android.view.View view) {
        // Depth-first search of the view tree: returns the first ListView found, or null if there
        // is none.
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            android.widget.ListView found = listIn(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Tool index 1 opens the SSH list. Idling before the click runs setup work, and idling after
     * it commits the fragment change.
     */
    public static SshSitesFragment openSshTool(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.toolAdapter.onToolClick.onToolClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        SshSitesFragment sites = (SshSitesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(sites);
        return sites;
    }

    /**
     * The id must name an EditText in the activity, or the cast throws.
     */
    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Idles the main looper until the condition holds (background loads run on real threads). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // The 20-second deadline is real time, since the loads run on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Views post their redraws with a delay: let the looper's clock move on too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                // Real sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
