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

import unnamed.FtpSitesFragment;
import unnamed.HttpToolFragment;
import unnamed.Prefs;
import webtools.ddm.com.webtools.App;
import webtools.ddm.com.webtools.R;

/** The start: App, then MainActivity with its drawer of 9 tools, FTP first. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshSettings() {
        // Prefs keeps the first application's SharedPreferences for the whole JVM: start each
        // test from empty settings.
        Prefs.getInstance().prefs.edit().clear().commit();
    }

    @Test
    public void firstStartOpensOnboardingOverTheFtpTool() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity activity = c.get();
            assertTrue(RuntimeEnvironment.getApplication() instanceof App);
            assertTrue(started(activity).contains(BoardActivity.class.getName()));
            assertTrue(fragment(activity) instanceof FtpSitesFragment);
        }
    }

    @Test
    public void drawerListsTheNineToolsAndSwitchesTool() {
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).commit();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity activity = c.get();
            assertFalse(started(activity).contains(BoardActivity.class.getName()));
            RecyclerView drawer = activity.findViewById(R.id.left_drawer);
            assertEquals(9, drawer.getAdapter().getItemCount());
            activity.toolAdapter.onToolClick.onToolClick(5);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragment(activity) instanceof HttpToolFragment);
        }
    }

    /** The screens the activity started, in order (the permission request has no component). */
    private static List<String> started(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null) names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static Fragment fragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
