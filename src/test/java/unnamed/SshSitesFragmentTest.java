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
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
    }

    @Test
    public void savedHostIsListed() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            SshSitesFragment sites = openSshTool(activity);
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
                shadowOf(ssh).clickMenuItem(R.id.action_add_site_ok);
                assertTrue(ssh.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(ssh).getResultCode());
            }
            shadowOf(activity).receiveResult(form, Activity.RESULT_OK, null);
            waitFor(() -> sites.adapter != null && sites.adapter.getItemCount() == 1);
            SshSite site = (SshSite) sites.adapter.getItem(0);
            assertEquals("box", site.id);
            assertEquals("me@127.0.0.1:2222", SitesAdapter.addressOf(site));
            assertEquals("secret", site.password);
        }
    }

    public static SshSitesFragment openSshTool(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.toolAdapter.onToolClick.onToolClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        SshSitesFragment sites = (SshSitesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(sites);
        return sites;
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Idles the main looper until the condition holds (background loads run on real threads). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Views post their redraws with a delay: let the looper's clock move on too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
