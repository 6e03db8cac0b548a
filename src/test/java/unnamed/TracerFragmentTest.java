package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.HttpToolFragmentTest.idle;
import static unnamed.HttpToolFragmentTest.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.TracerList;

/** Drawer TRACER: a redirect chain on a local server, hop by hop, and its history. */
@RunWith(RobolectricTestRunner.class)
public class TracerFragmentTest {
    private MockWebServer server;
    private ActivityController<MainActivity> main;
    private TracerFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Clearing drops history left by earlier tests; boarding is set to true again after the
        // clear.
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
        // Marks the network as online through HttpToolFragmentTest's helper.
        HttpToolFragmentTest.online();
        server = new MockWebServer();
        // /a gives 301 to the relative /b, /b gives 302 to the absolute URL of /c, and /c answers
        // 200 with Server: mock, so tracing /a makes three hops. /s redirects to /slow, which
        // holds its headers for three seconds; /loop redirects to itself; /bad carries an unclosed
        // IPv6 bracket; any other path gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                switch (r.getPath()) {
                    case "/a": return new MockResponse().setResponseCode(301).setHeader("Location", "/b");
                    case "/b": return new MockResponse().setResponseCode(302).setHeader("Location", server.url("/c"));
                    case "/c": return new MockResponse().setHeader("Server", "mock");
                    case "/s": return new MockResponse().setResponseCode(301).setHeader("Location", "/slow");
                    case "/slow": return new MockResponse().setHeadersDelay(3, java.util.concurrent.TimeUnit.SECONDS);
                    case "/loop": return new MockResponse().setResponseCode(302).setHeader("Location", "/loop");
                    case "/bad": return new MockResponse().setResponseCode(302).setHeader("Location", "http://[::1");
                    default: return new MockResponse().setResponseCode(404);
                }
            }
        });
        // Port 0 picks a free port; server.url(path) then builds URLs on it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Tool entry 6 is expected to show TracerFragment, as the cast below requires.
        main.get().toolAdapter.onToolClick.onToolClick(6);
        idle();
        fragment = (TracerFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void tearDown() throws Exception {
        main.close();
        server.shutdown();
    }

    @Test
    public void chain301To302To200ShowsThreeHopsAndLandsInHistory() {
        trace("/a");
        // One row per hop, titled "#n", then the status code, then the requested URL.
        assertEquals(3, fragment.container.getChildCount());
        assertEquals("#1 301 " + server.url("/a"), title(0));
        assertEquals("#2 302 " + server.url("/b"), title(1));
        assertEquals("#3 200 " + server.url("/c"), title(2));
        // The first hop stores its resolved Location: the relative /b comes back as the server's
        // absolute URL.
        assertEquals(server.url("/b").toString(), fragment.hops.get(0).location);
        assertEquals("mock", fragment.hops.get(2).server);
        // The start URL also goes into the HistoryStore named tracer_history.
        assertTrue(new HistoryStore("tracer_history", 50).getEntries().contains(server.url("/a").toString()));

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_tracer_list));
        // The history menu starts TracerList as a plain activity, which is then built in its own
        // controller.
        Intent list = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TracerList.class.getName(), list.getComponent().getClassName());
        try (ActivityController<TracerList> c = Robolectric.buildActivity(TracerList.class, list).setup()) {
            // One trace so far; its record holds 3 hops, final code 200 and the /c URL where the
            // chain ended.
            assertEquals(1, c.get().adapter.items.size());
            TraceRecord record = c.get().adapter.items.get(0);
            assertEquals(3, record.hopCount);
            assertEquals(200, record.finalCode);
            assertEquals(server.url("/c").toString(), record.finalUrl);
            // A row shows the trace's hops; clear empties the history.
            c.get().adapter.clickListener.onItemClick(record);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertTrue(message.getText().toString().contains(server.url("/b").toString()));
            ShadowDialog.getLatestDialog().dismiss();
            c.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_list_clear));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // A TraceHistory read afresh from storage finds no records.
            assertTrue(new TraceHistory((byte) 1).records.isEmpty());
        }
    }

    @Test
    public void unusableLocationFailsAndALoopStopsAtThirtyHops() {
        trace("/bad");
        // /bad ends at its first hop: the hop is marked failed, and its error names the raw
        // Location.
        assertEquals(1, fragment.hops.size());
        TraceHop hop = fragment.hops.get(0);
        assertTrue(hop.failed);
        assertEquals("Bad Location: http://[::1", hop.error);
        // The failed trace is still stored, newest record first at index 0.
        assertTrue(new TraceHistory((byte) 1).records.get(0).failed);

        trace("/loop");
        // A self-redirect is cut at 30 hops, and the 30th hop kept is not flagged last.
        assertEquals(30, fragment.hops.size());
        assertFalse(fragment.hops.get(29).last);
        // Both traces are kept, the failed one and the cut one.
        assertEquals(2, new TraceHistory((byte) 1).records.size());
    }

    @Test
    public void stopKeepsTheHopsSoFarAsAStoppedTrace() {
        fragment.hostInput.setText(server.url("/s").toString());
        fragment.startButton.performClick();
        // /s answers at once and /slow then holds for three seconds, so after one hop the trace is
        // still running.
        waitFor(() -> fragment.hops.size() == 1);
        // A second press of start while the trace runs stops it.
        fragment.startButton.performClick();
        idle();
        assertFalse(fragment.loading);
        // The stopped trace is still recorded, flagged stopped, with the one hop gathered so far.
        TraceRecord record = new TraceHistory((byte) 1).records.get(0);
        assertTrue(record.stopped);
        assertEquals(1, record.hopCount);
    }

    @Test
    public void historyKeepsTheNewestUpToItsLimit() {
        TraceHistory history = new TraceHistory((byte) 1);
        // Each old record is inserted at index 0, so the list runs newest first: old/49 on top,
        // old/0 at the bottom.
        for (int i = 0; i < 50; i++) {
            TraceRecord old = new TraceRecord();
            old.date = i + 1;
            old.target = "http://old/" + i;
            history.records.add(0, old);
        }
        // save writes the records out, so a new TraceHistory reads them back.
        history.save();
        // One more trace makes 51 records; the store keeps 50, newest first, so the new trace is
        // at 0 and old/0 falls off, leaving old/1 last.
        trace("/c");
        history = new TraceHistory((byte) 1);
        assertEquals(50, history.records.size());
        assertEquals(server.url("/c").toString(), history.records.get(0).target);
        assertEquals("http://old/1", history.records.get(49).target);
    }

    @Test
    public void aUrlSharedToTheToolInFrontIsTakenAtOnce() {
        String url = "http://127.0.0.1:" + server.getPort() + "/c";
        // Shared with picker entry 3 while the tracer is in front, the URL fills the host field
        // without a request: the server count is still 0 further down.
        share(url, 3);
        assertEquals(url, fragment.hostInput.getText().toString());
        // Tool entry 0 takes the front, so the tracer is no longer shown.
        main.get().toolAdapter.onToolClick.onToolClick(0);
        idle();
        // Shared with entry 3 while another tool is in front, the new URL still reaches the
        // tracer's host field, and the server sees no request.
        share(url + "?hidden", 3);
        assertEquals(url + "?hidden", fragment.hostInput.getText().toString());
        assertEquals(0, server.getRequestCount());
        main.get().toolAdapter.onToolClick.onToolClick(3);
        idle();
        // With tool 3 in front and picker entry 1, the share causes exactly one request to the
        // server.
        share(url, 1);
        waitFor(() -> server.getRequestCount() == 1);
    }

    /** Shares url into the running MainActivity and picks entry pick of the tool picker. */
    private void share(String url, int pick) {
        // The share arrives through onNewIntent as ACTION_SEND text/plain; the idle lets the tool
        // picker dialog appear.
        main.get().onNewIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url));
        idle();
        // listIn finds the picker dialog's ListView, and the click passes pick as both position
        // and id.
        webtools.ddm.com.webtools.ui.FTPSessionTest.listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .performItemClick(null, pick, pick);
        idle();
    }

    @Test
    public void emptyUrlShowsTheToolsError() {
        fragment.hostInput.setText("");
        fragment.startButton.performClick();
        idle();
        // An empty URL gets the app_inv_host toast and sends nothing to the server.
        assertEquals(main.get().getString(R.string.app_inv_host), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    private void trace(String path) {
        fragment.hostInput.setText(server.url(path).toString());
        fragment.startButton.performClick();
        // Waits for the done flag and for loading to end; the idle after lets the last UI updates
        // land.
        waitFor(() -> fragment.done.get() && !fragment.loading);
        idle();
    }

    private String title(int row) {
        // Reads the tracer_title text of the hop row at that index in the container.
        return ((TextView) fragment.container.getChildAt(row).findViewById(R.id.tracer_title)).getText().toString();
    }
}
