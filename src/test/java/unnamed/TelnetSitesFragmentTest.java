/*
 * Tests the Telnet tool from end to end against a local LineTelnetServer. A host is saved through
 * NewTelnet and the result is delivered to MainActivity. Tapping the listed row opens
 * TelnetSession, and the test then reads the greeting, types a line, uses the control, copy-all
 * and log menu items and disconnects. A second test edits and removes a stored host through the
 * long-press menu. Unlike the SSH tests, rows are real laid-out views found by firstRow, and
 * online makes the network check pass before each session. waitFor advances the looper's clock as
 * well as real time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import jackpal.androidterm.emulatorview.EmulatorView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import telnetd.LineTelnetServer;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.LogActivity;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.NewTelnet;
import webtools.ddm.com.webtools.ui.TelnetSession;

/** J12: drawer TELNET; save a host with NewTelnet, tap it, read the greeting, type a line, disconnect; edit, remove. */
@RunWith(RobolectricTestRunner.class)
public class TelnetSitesFragmentTest {

    @Before
    public void freshSettings() {
        // Clears earlier settings and sets the boarding flag before MainActivity is built.
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
        // Sessions check for a network first; this gives the active network internet capability.
        online();
    }

    @Test
    public void savedHostConnectsReadsAndAnswersTypedLine() throws Exception {
        // try-with-resources closes the server and the activity even when an assertion fails.
        try (LineTelnetServer server = new LineTelnetServer(0);
             ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            TelnetSitesFragment sites = openTelnetTool(activity);
            sites.addButton.performClick();
            Intent form = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewTelnet.class.getName(), form.getComponent().getClassName());
            try (ActivityController<NewTelnet> f = Robolectric.buildActivity(NewTelnet.class, form).setup()) {
                NewTelnet telnet = f.get();
                ((EditText) telnet.findViewById(R.id.edit_site_name)).setText("box");
                ((EditText) telnet.findViewById(R.id.telnet_host)).setText("127.0.0.1");
                ((EditText) telnet.findViewById(R.id.telnet_port)).setText(Integer.toString(server.getPort()));
                // Entry 2 is the terminal type the server later receives as VT220.
                telnet.terminalSpinner.setSelection(2);
                shadowOf(telnet).clickMenuItem(R.id.action_add_site_ok);
                assertEquals(Activity.RESULT_OK, shadowOf(telnet).getResultCode());
            }
            shadowOf(activity).receiveResult(form, Activity.RESULT_OK, null);
            waitFor(() -> sites.adapter != null && sites.adapter.getItemCount() == 1);
            // Telnet addresses have no user part: host:port.
            assertEquals("127.0.0.1:" + server.getPort(), SitesAdapter.addressOf(sites.adapter.getItem(0)));

            // A tap on the row, rather than the menu, connects right away.
            firstRow(sites).performClick();
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(TelnetSession.class.getName(), open.getComponent().getClassName());
            try (ActivityController<TelnetSession> s = Robolectric.buildActivity(TelnetSession.class, open).setup()) {
                TelnetSession session = s.get();
                // The connection and the first read happen off the main thread; the greeting
                // proves both.
                waitFor(() -> session.emulatorView != null && session.emulatorView.getText().toString().contains(LineTelnetServer.GREETING));
                assertEquals(session.getString(R.string.app_connected), session.statusView.getText().toString());
                EmulatorView view = session.emulatorView;
                InputConnection input = view.onCreateInputConnection(new EditorInfo());
                input.commitText("hello", 1);
                input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                waitFor(() -> view.getText().toString().contains("you said: hello"));
                // The server's event log shows the client sent DO 1 (ECHO) and reported VT220 as
                // its terminal type.
                assertTrue(server.events.toString(), server.events.contains("DO 1") && server.events.contains("TTYPE VT220"));

                // Control mode turns the next typed "c" into Ctrl-C, which the terminal shows as
                // ^C.
                shadowOf(session).clickMenuItem(R.id.action_telnet_ctrl);
                input.commitText("c", 1);
                waitFor(() -> view.getText().toString().contains("^C"));
                // Copy-all puts the whole screen text, including the earlier reply, on the
                // clipboard.
                shadowOf(session).clickMenuItem(R.id.action_telnet_all);
                ClipboardManager clip = session.getSystemService(ClipboardManager.class);
                assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("you said: hello"));
                shadowOf(session).clickMenuItem(R.id.action_telnet_log);
                assertEquals(LogActivity.class.getName(), shadowOf(session).getNextStartedActivity().getComponent().getClassName());

                // Stop asks for confirmation; only the positive button disconnects and finishes
                // the session.
                shadowOf(session).clickMenuItem(R.id.action_telnet_stop);
                ((AppAlertDialog) ShadowDialog.getLatestDialog()).getButton(AppAlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(session.isFinishing());
                assertTrue(!session.isConnected());
            }
        }
    }

    @Test
    public void savedHostIsEditedThenRemoved() {
        SiteSettings.saveTelnetSettings("box", "127.0.0.1", "23", "VT100");
        MultiTypeHolder store = new MultiTypeHolder((byte) 6);
        // Appends to whatever list is already stored, so the name is added rather than replacing
        // the list.
        java.util.ArrayList<String> names = store.getStringList("app_telnets_list");
        names.add("box");
        store.putStringList("app_telnets_list", names);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            TelnetSitesFragment sites = openTelnetTool(activity);
            waitFor(() -> sites.adapter != null && sites.adapter.getItemCount() == 1);
            // Entry 1 of the row menu is edit, which opens NewTelnet filled from the stored
            // settings.
            longPressRowAndPick(sites, 1);
            Intent form = shadowOf(activity).getNextStartedActivity();
            try (ActivityController<NewTelnet> f = Robolectric.buildActivity(NewTelnet.class, form).setup()) {
                NewTelnet telnet = f.get();
                // The stored port "23" is prefilled before the edit.
                assertEquals("23", ((EditText) telnet.findViewById(R.id.telnet_port)).getText().toString());
                ((EditText) telnet.findViewById(R.id.edit_site_name)).setText("router");
                ((EditText) telnet.findViewById(R.id.telnet_port)).setText("2323");
                shadowOf(telnet).clickMenuItem(R.id.action_add_site_ok);
                assertEquals(Activity.RESULT_OK, shadowOf(telnet).getResultCode());
            }
            shadowOf(activity).receiveResult(form, Activity.RESULT_OK, null);
            // A rename replaces the entry, so the count stays at 1 under "router".
            waitFor(() -> sites.adapter.getItemCount() == 1 && "router".equals(((TelnetSite) sites.adapter.getItem(0)).id));
            assertEquals("127.0.0.1:2323", SitesAdapter.addressOf(sites.adapter.getItem(0)));

            longPressRowAndPick(sites, 2);
            ((AppAlertDialog) ShadowDialog.getLatestDialog()).getButton(AppAlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, sites.adapter.getItemCount());
            // A fresh TelnetSiteStore reads the stored sites again; an empty second shows the
            // removal reached storage.
            assertTrue(new TelnetSiteStore().second.toString(), ((java.util.List<?>) new TelnetSiteStore().second).isEmpty());
        }
    }

    static TelnetSitesFragment openTelnetTool(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Tool index 2 opens the Telnet list; the cast below fails if another tool opens.
        activity.toolAdapter.onToolClick.onToolClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (TelnetSitesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Lays the list out and returns the first row's view. */
    static View firstRow(TelnetSitesFragment sites) {
        RecyclerView list = sites.sitesList;
        // RecyclerView binds rows only when laid out; without a measure and layout, the view
        // holder lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Long-presses the first row and picks an entry of its menu (0 connect, 1 edit, 2 remove). */
    static void longPressRowAndPick(TelnetSitesFragment sites, int which) {
        // Long-presses the real row view, so the row's own listener wiring is tested too.
        firstRow(sites).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Calls the dialog's item listener with position and id both set to the chosen entry.
        items.performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView listIn(View view) {
        // Depth-first search of the view tree: returns the first ListView found, or null if there
        // is none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The device's network gate (AppUtils2.isOnline) answers connected. */
    public static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the current active network, the one the online check
        // looks at.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Idles the main looper (and the view's delayed redraws) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper clock 50 ms for delayed redraws, then sleeps 20 ms of
            // real time for the socket threads, until 20 seconds pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
