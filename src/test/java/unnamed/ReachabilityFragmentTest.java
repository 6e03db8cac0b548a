/*
 * Runs the drawer's reachability tool against servers on this machine, on tab 0 (LOCAL) for host
 * checks, tab 1 (GLOBAL) and tab 2 (WORLD). The local servers are a MockWebServer for HTTP, a UDP
 * echo on the same port number, a port freed right after binding, and either CheckHostServer or a
 * canned check API for the remote tabs. openReach clears settings, points DNS checks at loopback,
 * reports internet connectivity and opens tool 4. scan types a host, presses start and polls the
 * scanner's done flag and the fragment's loading flag. It then returns each row as its title and
 * subtitle joined by a newline. Results go to ReachHistory, which the history and export actions
 * read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import checkhost.CheckHostServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.ReachList;

/** J14: drawer REACH, LOCAL and GLOBAL checks against servers on this machine, then the history. */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityFragmentTest {
    /**
     * Created with the test instance but started only by the test that needs it; close shuts it
     * down either way.
     */
    private final MockWebServer http = new MockWebServer();
    private DatagramSocket udpEcho;
    private CheckHostServer checkHost;
    private ActivityController<MainActivity> controller;
    private ReachabilityFragment fragment;

    @Before
    public void openReach() throws Exception {
        // The DNS server preference points at loopback, and the local DNS A check is expected to
        // report the loopback address.
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true)
                .putString("reach_dns_server", "127.0.0.1").commit();
        // The tool's network gate: the default network, with internet.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Selects the tool the test then reads from the container as ReachabilityFragment.
        controller.get().toolAdapter.onToolClick.onToolClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (ReachabilityFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void close() throws Exception {
        controller.close();
        http.shutdown();
        // Guarded because only some tests create the UDP socket or the CheckHostServer.
        if (udpEcho != null) udpEcho.close();
        if (checkHost != null) checkHost.stop();
    }

    @Test
    public void localGlobalChecksLandInHistory() throws Exception {
        // Two queued answers, one for each scan aimed at the open HTTP port; the closed-port scan
        // takes none.
        http.enqueue(new MockResponse().setBody("up"));
        http.enqueue(new MockResponse().setBody("up"));
        http.start(InetAddress.getByName("localhost"), 0);
        // TCP and UDP ports are separate, so binding UDP to the HTTP server's port number lets one
        // host:port pass both the TCP and UDP checks.
        udpEcho = new DatagramSocket(http.getPort(), InetAddress.getByName("localhost"));
        Thread echo = new Thread(() -> {
            // Echoes each datagram back to its sender, reusing one 512-byte buffer, so longer
            // datagrams come back cut to 512 bytes.
            byte[] buf = new byte[512];
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    udpEcho.receive(p);
                    udpEcho.send(p);
                }
            } catch (Exception closed) {
                // socket closed by the test
            }
        });
        // Daemon, so the blocked receive cannot keep the JVM alive; the loop ends when close shuts
        // the socket and receive throws.
        echo.setDaemon(true);
        echo.start();
        int closedPort;
        // The port is released when the socket closes, so nothing is listening on it during the
        // scan unless another process takes it meanwhile.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }

        List<String> rows = scan("localhost:" + http.getPort(), fragment.localContainer);
        assertTrue(rows.toString(), rowTitles(rows).contains("Test: HTTP (OK)"));
        // The HTTP row's detail ends with the status code after " / ".
        assertTrue(rowDetail(rows, "HTTP").endsWith(" / 200"));
        assertTrue(rows.toString(), rowTitles(rows).contains("Test: TCP (OK)"));
        assertTrue(rows.toString(), rowTitles(rows).contains("Test: UDP (OK)"));
        assertTrue(rows.toString(), rowTitles(rows).contains("Test: DNS A (OK)"));
        assertTrue(rowDetail(rows, "DNS A").contains("127.0.0.1"));

        rows = scan("127.0.0.1:" + closedPort, fragment.localContainer);
        assertTrue(rows.toString(), rowTitles(rows).contains("Test: TCP (Failed)"));
        // A refused connection shows status 0 in place of a code.
        assertTrue(rowDetail(rows, "HTTP").endsWith(" / 0"));

        checkHost = new CheckHostServer(0);
        checkHost.start();
        // The check service address is read from settings when the scan starts, so it is stored
        // before the GLOBAL scan.
        Prefs.getInstance().prefs.edit().putString("check_host_url", checkHost.url()).commit();
        fragment.mainViewPager.setCurrentItem(1);
        rows = scan("localhost:" + http.getPort(), fragment.globalContainer);
        assertTrue(rows.toString(), rowTitles(rows).contains("Test: TCP (OK)"));
        // "(?s)" lets ".*" cross line breaks; the line expected is "[+] <ms> ms / OK / 200".
        assertTrue(rowDetail(rows, "HTTP").matches("(?s).*\\[\\+\\] [0-9.]+ ms / OK / 200"));
        assertTrue(rowDetail(rows, "DNS").contains("A: 127.0.0.1"));

        // The last result is shared as text through the export menu.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_reach_share));
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Item position 1 of the share dialog sends the last result as text; the started chooser
        // wraps the send intent in EXTRA_INTENT.
        menu.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("localhost:" + http.getPort()));

        // The history holds the three scans, newest first; picking one hands the host back.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_reach_list));
        // The list action starts ReachList directly; its intent is built into the history screen
        // below.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ReachList.class.getName(), started.getComponent().getClassName());
        try (ActivityController<ReachList> list = Robolectric.buildActivity(ReachList.class, started).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Three scans are kept: open port, closed port, and the GLOBAL scan. The newest has
            // mode 1, the GLOBAL tab.
            assertEquals(3, list.get().adapter.items.size());
            ReachResult newest = list.get().adapter.items.get(0);
            assertEquals(1, newest.mode);
            list.get().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(list.get().isFinishing());
            Intent data = shadowOf(list.get()).getResultIntent();
            // Switches away first so the result must move the pager back to the tab of the chosen
            // scan.
            fragment.mainViewPager.setCurrentItem(0);
            // ReachList's result is delivered by hand with request code 2722, since no framework
            // routes it.
            fragment.onActivityResult(2722, Activity.RESULT_OK, data);
            assertEquals("localhost:" + http.getPort(), fragment.hostInput.getText().toString());
            assertEquals(1, fragment.mainViewPager.getCurrentItem());
            // Picking a history entry also redraws its rows in the GLOBAL container.
            assertFalse(rowsOf(fragment.globalContainer).isEmpty());
        }
    }

    @Test
    public void emptyHostShowsTheToolsError() {
        fragment.hostInput.setText("");
        fragment.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get().getString(R.string.app_inv_host), String.valueOf(fragment.hostInput.getError()));
        assertFalse(fragment.loading);
        // Nothing is scanned or stored when the host is empty.
        assertTrue(new ReachHistory((byte) 0).items.isEmpty());
    }

    /** GLOBAL and WORLD read the check API's answers: ok flags, attempts, errors, records, nodes. */
    @Test
    public void remoteAnswersAreParsed() throws Exception {
        MockWebServer api = new MockWebServer();
        api.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the path is used; any query string is ignored when matching.
                String path = request.getRequestUrl().encodedPath();
                // HTTP launches answer ok 0, so the HTTP check never fetches a result and shows
                // "No result".
                if (path.startsWith("/check-http")) return json("{\"ok\":0}");
                if (!path.startsWith("/check-result/")) {
                    // Launch paths start with "/check-", seven characters. For example,
                    // "/check-ping" gives id "ping", which the later "/check-result/ping" fetch
                    // uses to pick its canned answer.
                    String id = path.substring(7);
                    return json("{\"ok\":1,\"request_id\":\"" + id + "\",\"nodes\":{\"n1\":[\"de\",\"Frankfurt\",\"DE\"]}}");
                }
                // Any id not named here, such as the UDP check's, gets a timeout of 1 and is shown
                // as "[+] 1 s".
                switch (path.substring("/check-result/".length())) {
                    // n1 has four attempts. Seconds become milliseconds, so 0.0421 is shown as
                    // 42.10 ms and the TIMEOUT value 3 as 3000.00 ms, and the fourth attempt is
                    // dropped at the three-attempt limit. n2's null attempt makes its WORLD row
                    // fail.
                    case "ping": return json("{\"n1\":[[[\"OK\",0.0421],[\"TIMEOUT\",3],[\"OK\",0.01],[\"OK\",0.02]]],"
                            + "\"n2\":[[null]]}");
                    case "tcp": return json("{\"n1\":[{\"error\":\"Connection refused\"}]}");
                    case "dns": return json("{\"n1\":[{\"NS\":[\"ns1.example.\"]}]}");
                    default: return json("{\"n1\":[{\"timeout\":1}]}");
                }
            }
        });
        api.start();
        try {
            Prefs.getInstance().prefs.edit().putString("check_host_url", api.url("/").toString()).commit();
            fragment.mainViewPager.setCurrentItem(1);
            List<String> rows = scan("example.test", fragment.globalContainer);
            // One row per check, in the order ping, HTTP, TCP, DNS, UDP.
            assertEquals(5, rows.size());
            // At most three attempts per node; seconds shown as ms.
            assertEquals("Test: PING (OK)\n42.10 ms / OK\n3000.00 ms / TIMEOUT\n10.00 ms / OK", rows.get(0));
            assertEquals("Test: HTTP (Failed)\nNo result", rows.get(1));
            assertEquals("Test: TCP (Failed)\nConnection refused", rows.get(2));
            // Only A or AAAA records make the DNS check pass.
            assertTrue(rows.get(3), rows.get(3).startsWith("Test: DNS (Failed)\nNS: ns1.example."));
            assertEquals("Test: UDP (OK)\n[+] 1 s", rows.get(4));

            fragment.mainViewPager.setCurrentItem(2);
            // WORLD shows ping results per node: n1 is named Frankfurt (DE) from the launch
            // answer, while n2 is missing from that list and shows N/A.
            rows = scan("example.test", fragment.worldContainer);
            // One row per node that answered, named from the launch answer's node list.
            assertEquals(2, rows.size());
            assertTrue(rows.contains("Test: PING (OK)\nFrankfurt (DE)\n42.10 ms / OK\n3000.00 ms / TIMEOUT\n10.00 ms / OK"));
            assertTrue(rows.toString(), rows.contains("Test: PING (Failed)\nN/A\nError"));
            // The newest history entry records mode 2, the WORLD tab.
            assertEquals(2, new ReachHistory((byte) 0).items.get(0).mode);
        } finally {
            api.shutdown();
        }
    }

    /** A scan goes first in the history, which keeps the newest 50 and the checks' outcomes. */
    @Test
    public void historyKeepsNewestFiftyScans() throws Exception {
        ReachHistory history = new ReachHistory((byte) 0);
        for (int i = 0; i < 50; i++) {
            // Fills the history to 50 entries and saves them; the scan below makes 51, so the
            // oldest is dropped.
            history.items.add(new ReachResult("h" + i, 0, 1, 0, new ArrayList<>(), false));
        }
        history.save();
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        scan("127.0.0.1:" + closedPort, fragment.localContainer);

        history = new ReachHistory((byte) 0);
        assertEquals(50, history.items.size());
        ReachResult newest = history.items.get(0);
        assertEquals("127.0.0.1:" + closedPort, newest.host);
        // The new scan goes first and h49 is dropped, leaving h48 last.
        assertEquals("h48", history.items.get(49).host);
        // totalCount must match the stored check count, and okCount the number of checks that
        // passed.
        assertEquals(newest.totalCount, newest.results.size());
        int ok = 0;
        for (ReachItem item : newest.results) {
            if (item.ok) ok++;
            // The freed port refuses TCP while loopback still answers ping, so one check fails and
            // one passes in the same scan.
            if (item.title.equals("TCP")) assertFalse(item.ok);
            if (item.title.equals("Ping")) assertTrue(item.ok);
        }
        assertEquals(newest.okCount, ok);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Types host, starts the scan and waits (bounded) until it ends; gives the rows' texts. */
    private List<String> scan(String host, LinearLayout container) throws InterruptedException {
        fragment.hostInput.setText(host);
        fragment.startButton.performClick();
        // The scanner's tertiary field holds its done flag as an AtomicBoolean that the background
        // scan sets when it finishes.
        AtomicBoolean done = (AtomicBoolean) fragment.scanner.tertiary;
        long end = System.currentTimeMillis() + 60000;
        // Waits for both the scan to finish and the fragment to leave loading, idling the main
        // looper so posted row updates run; it gives up after 60 seconds.
        while ((!done.get() || fragment.loading) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle flushes rows posted after the flags changed; the assertion then reports a
        // scan that hit the deadline.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("scan of " + host + " did not end", done.get());
        return rowsOf(container);
    }

    private static List<String> rowsOf(LinearLayout container) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            // Each row becomes its title and subtitle joined by a newline, the form the tests
            // compare against.
            rows.add(((TextView) row.findViewById(R.id.reach_title)).getText() + "\n"
                    + ((TextView) row.findViewById(R.id.reach_subtitle)).getText());
        }
        return rows;
    }

    /**
     * Searches the dialog's view tree depth-first and returns the first ListView found, or null if
     * none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> rowTitles(List<String> rows) {
        List<String> titles = new ArrayList<>();
        // The split limit of 2 keeps only the first line, even when the detail spans several
        // lines.
        for (String row : rows) titles.add(row.split("\n", 2)[0]);
        return titles;
    }

    private static String rowDetail(List<String> rows, String check) {
        for (String row : rows) {
            // The " (" suffix makes "DNS" match only "Test: DNS (…", not "Test: DNS A (…", so each
            // check name picks one row.
            if (row.startsWith("Test: " + check + " (")) return row;
        }
        throw new AssertionError(check + " missing in " + rows);
    }
}
