/*
 * Tests the drawer's HTTP tool against a MockWebServer on loopback. The server's dispatcher checks
 * Basic credentials on /auth, delays headers three seconds on /slow, and serves JSON on /json. Any
 * other path gets plain text echoing the method, the X-Test header and the request body. setUp
 * clears settings and request history, reports the network as online, opens MainActivity and picks
 * tool 5. Each test fills the fragment's fields, presses start, catches the HttpResponse intent
 * and builds that screen. It then checks the response screen, the requests the server recorded,
 * and the stored history read back through HttpList or the history stores. The static waitFor,
 * idle and online helpers poll and pump the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import okhttp3.Credentials;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.HttpResponse;
import webtools.ddm.com.webtools.ui.MainActivity;

/** Drawer HTTP: a request to a local server, its response screen and its history. */
@RunWith(RobolectricTestRunner.class)
public class HttpToolFragmentTest {
    /**
     * A new server per test, shut down in tearDown, so recorded requests and request counts start
     * from zero.
     */
    private MockWebServer server;
    private ActivityController<MainActivity> main;
    private HttpToolFragment fragment;

    @Before
    public void setUp() throws Exception {
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
        // Request records live in their own preferences file, so clearing the main settings alone
        // would leave earlier records behind.
        Prefs.open("http_request_history").edit().clear().commit();
        // Must run before MainActivity is built so the tool's connectivity check sees an
        // internet-capable network.
        online();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getPath().startsWith("/auth")) {
                    // Credentials.basic builds the "Basic …" header value; only the exact user and
                    // password pair matches, and anything else gets 401 with a Basic challenge.
                    return Credentials.basic("user", "right").equals(r.getHeader("Authorization"))
                            ? new MockResponse().setBody("in")
                            : new MockResponse().setResponseCode(401).setHeader("WWW-Authenticate", "Basic realm=\"t\"");
                }
                if (r.getPath().startsWith("/slow")) {
                    // Holding headers for three seconds keeps the request in flight long enough
                    // for the cancel test to press start a second time.
                    return new MockResponse().setHeadersDelay(3, java.util.concurrent.TimeUnit.SECONDS);
                }
                if (r.getPath().startsWith("/json")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"a\":[1,2]}");
                }
                // The echoed body makes the sent method, header and body visible. For example, a
                // GET with no X-Test header and no body yields "GET null " with a trailing space.
                return new MockResponse().setHeader("X-Server", "mock").setHeader("Content-Type", "text/plain")
                        .setBody(r.getMethod() + " " + r.getHeader("X-Test") + " " + r.getBody().readUtf8());
            }
        });
        // Port 0 takes any free port on loopback; tests read the real address back through
        // server.url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Opens the tool the test then reads from the fragment container as HttpToolFragment; the
        // cast fails if another tool is shown.
        main.get().toolAdapter.onToolClick.onToolClick(5);
        idle();
        fragment = (HttpToolFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void tearDown() throws Exception {
        main.close();
        server.shutdown();
    }

    @Test
    public void getShowsStatusHeadersAndBodyAndLandsInHistory() throws Exception {
        fragment.hostField.setText(server.url("/get").toString());
        ActivityController<HttpResponse> response = send();
        HttpResponse screen = response.get();
        // The response screen's URL line is the method and the full URL separated by a space.
        assertEquals("GET " + server.url("/get"), screen.urlView.getText().toString());
        String info = screen.infoView.getText().toString();
        // The info text is passed as the failure message. The header check is lowercased so it
        // holds however the header name's case is displayed.
        assertTrue(info, info.contains("200 OK") && info.toLowerCase().contains("x-server: mock"));
        // browserUrl holds the response body. The echo of a GET with no X-Test and no body is "GET
        // null ".
        assertEquals("GET null ", screen.browserUrl);
        response.close();
        // The typed URL lands in the separate URL history, which is read back here with a 50-entry
        // limit.
        assertTrue(new HistoryStore("http_history", 50).getEntries().contains(server.url("/get").toString()));

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_http_list));
        Intent list = nextStarted(HttpList.class);
        try (ActivityController<HttpList> c = Robolectric.buildActivity(HttpList.class, list).setup()) {
            assertEquals(1, c.get().adapter.items.size());
            assertEquals(server.url("/get").toString(), c.get().adapter.items.get(0).url);
            // The request record keeps both the URL and the status code of the finished request.
            assertEquals(200, c.get().adapter.items.get(0).code);
        }
    }

    @Test
    public void postSendsJsonBodyAndHeader() throws Exception {
        fragment.hostField.setText(server.url("/post").toString());
        // Position 1 of the method spinner is POST, as the refill check later in this test
        // confirms.
        fragment.methodSpinner.setSelection(1);
        // Idling lets the spinner's selection listener run and show the body panel before it is
        // checked.
        idle();
        assertEquals(View.VISIBLE, fragment.bodyPanel.getVisibility());
        // Body type position 1 is expected to send the body as JSON, as the recorded Content-Type
        // shows.
        fragment.bodyTypeSpinner.setSelection(1);
        fragment.bodyText.setText("{\"a\":1}");
        fragment.headerAddButton.performClick();
        row(fragment.headerRows, 0, "X-Test", "yes");
        try (ActivityController<HttpResponse> response = send()) {
            assertTrue(response.get().infoView.getText().toString().contains("200"));
            // The echoed body proves the added header and the typed body were both sent.
            assertEquals("POST yes {\"a\":1}", response.get().browserUrl);
        }
        // takeRequest returns requests in arrival order, so this is the POST just sent.
        RecordedRequest recorded = server.takeRequest();
        assertTrue(recorded.getHeader("Content-Type").startsWith("application/json"));

        // The history entry refills the form (HttpList row -> result 2523).
        fragment.methodSpinner.setSelection(0);
        // Resets method and body so the refill below visibly restores both from the history entry.
        fragment.bodyText.setText("");
        try (ActivityController<HttpList> c = Robolectric.buildActivity(HttpList.class).setup()) {
            c.get().adapter.clickListener.onItemClick(c.get().adapter.items.get(0));
            // HttpList's result never reaches the fragment on its own, so its result intent is
            // handed to onActivityResult with request code 2523.
            fragment.onActivityResult(2523, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
        }
        assertEquals("POST", fragment.methodSpinner.getSelectedItem());
        assertEquals("{\"a\":1}", fragment.bodyText.getText().toString());
        // The header rows are rebuilt from the record, so the first row's name field shows the
        // header again.
        assertEquals("X-Test", ((TextView) ((View) fragment.headerRows.get(0)).findViewById(R.id.http_name)).getText().toString());
    }

    @Test
    public void requestCarriesCookiesAndOwnContentTypeAndHistoryKeepsItsLimit() throws Exception {
        // Seeds 50 old records, the history's limit, through the raw secondary list. One more
        // request then forces the oldest out.
        HttpHistoryStore store = new HttpHistoryStore();
        for (int i = 0; i < 50; i++) {
            ((java.util.ArrayList) store.secondary).add(new HttpRecord("http://old/" + i, "GET", 200, 1, 1, false, ""));
        }
        store.saveItems();
        fragment.hostField.setText(server.url("/put").toString());
        // Position 2 of the method spinner is PUT, as the recorded method confirms.
        fragment.methodSpinner.setSelection(2);
        idle();
        fragment.bodyText.setText("x");
        fragment.headerAddButton.performClick();
        // A user-set Content-Type replaces the default for the body; it is expected on the wire
        // with "; charset=utf-8" appended.
        row(fragment.headerRows, 0, "Content-Type", "text/x-test");
        fragment.headerAddButton.performClick();
        // A header row with an empty name is expected to be left out of the request.
        row(fragment.headerRows, 1, "", "skipped, not sent with an empty name");
        fragment.cookieAddButton.performClick();
        row(fragment.cookieRows, 0, "a", "1");
        fragment.cookieAddButton.performClick();
        row(fragment.cookieRows, 1, "b", "2");
        send().close();
        RecordedRequest recorded = server.takeRequest();
        assertEquals("PUT", recorded.getMethod());
        // Cookie rows are joined into one Cookie header in row order, separated by "; ".
        assertEquals("a=1; b=2", recorded.getHeader("Cookie"));
        assertEquals("text/x-test; charset=utf-8", recorded.getHeader("Content-Type"));

        java.util.ArrayList records = (java.util.ArrayList) new HttpHistoryStore().secondary;
        // 50 old records plus the new one make 51; the newest goes first, and old/49 is dropped so
        // old/48 ends last.
        assertEquals(50, records.size());
        assertEquals(server.url("/put").toString(), ((HttpRecord) records.get(0)).url);
        assertEquals("http://old/48", ((HttpRecord) records.get(49)).url);
    }

    /**
     * Fills the name and value fields of row i. The rows list is raw and holds the row Views the
     * add buttons inflated.
     */
    private static void row(java.util.ArrayList rows, int i, String name, String value) {
        View row = (View) rows.get(i);
        ((TextView) row.findViewById(R.id.http_name)).setText(name);
        ((TextView) row.findViewById(R.id.http_value)).setText(value);
    }

    @Test
    public void jsonResponseIsPrettyPrintedAndRefreshResends() {
        fragment.hostField.setText(server.url("/json").toString());
        try (ActivityController<HttpResponse> response = send()) {
            HttpResponse screen = response.get();
            // For JSON, browserUrl still holds the raw body, while prettyText holds the indented
            // form.
            assertEquals("{\"a\":[1,2]}", screen.browserUrl);
            assertTrue(screen.prettyText, screen.prettyText.contains("\n"));
            // The pretty form is shown by default; the pretty menu item switches the display to
            // the raw body.
            assertEquals(screen.prettyText, screen.getDisplaySource());
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_http_pretty));
            assertEquals(screen.browserUrl, screen.getDisplaySource());
            // The editor action starts MainActivity with the raw body as EXTRA_TEXT.
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_http_open_editor));
            Intent source = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), source.getComponent().getClassName());
            assertEquals(screen.browserUrl, source.getStringExtra(Intent.EXTRA_TEXT));
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_copy_headers));
            android.content.ClipboardManager clip = screen.getSystemService(android.content.ClipboardManager.class);
            // Copying headers puts exactly the info text on the clipboard.
            assertEquals(screen.infoView.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_http_refresh));
            // Refresh only reports RESULT_OK. The fragment resends when that result arrives with
            // request code 2522, delivered by hand after the screen closes.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        }
        fragment.onActivityResult(2522, Activity.RESULT_OK, null);
        showResponse().close();
        // One request for the first response and one for the resend.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void wrongBasicAuthPasswordShows401() throws Exception {
        fragment.hostField.setText(server.url("/auth").toString());
        fragment.authAddButton.performClick();
        fragment.authUserField.setText("user");
        fragment.authPassField.setText("wrong");
        try (ActivityController<HttpResponse> response = send()) {
            // The wrong password makes the dispatcher answer 401, which the response screen shows
            // in its info text.
            assertTrue(response.get().infoView.getText().toString().contains("401"));
        }
    }

    @Test
    public void secondPressCancelsTheRunningRequest() throws Exception {
        fragment.hostField.setText(server.url("/slow").toString());
        fragment.startButton.performClick();
        // Waits until the request is both marked loading and seen by the server, so the second
        // press hits a running request.
        waitFor(() -> fragment.loading && server.getRequestCount() == 1);
        fragment.startButton.performClick();
        idle();
        // The second press must clear loading and mark the request runner as done at once.
        assertTrue(!fragment.loading && fragment.requestRunner.done.get());
        // Sleeps past the server's three-second header delay, so a response that was not dropped
        // would have had time to open a screen.
        Thread.sleep(3500);
        idle();
        for (Intent i = shadowOf(main.get()).getNextStartedActivity(); i != null; i = shadowOf(main.get()).getNextStartedActivity()) {
            // Only intents without a component may have been started; any intent naming a screen
            // would mean the cancelled response was still shown.
            assertTrue(i.getComponent() == null);
        }
        // A cancelled request leaves no record in history.
        assertEquals(0, ((java.util.ArrayList) new HttpHistoryStore().secondary).size());
    }

    @Test
    public void emptyUrlShowsTheToolsError() {
        fragment.hostField.setText("");
        fragment.startButton.performClick();
        idle();
        // An empty URL sets the app_inv_host error on the field, and the server receives nothing.
        assertEquals(main.get().getString(R.string.app_inv_host), String.valueOf(fragment.hostField.getError()));
        assertEquals(0, server.getRequestCount());
    }

    /** Presses send, waits for the response screen the tool opens and shows it. */
    private ActivityController<HttpResponse> send() {
        fragment.startButton.performClick();
        // Send and showResponse are split so a response started some other way, such as by the
        // refresh result, can be caught alone.
        return showResponse();
    }

    /** Waits for the response screen the tool opens and shows it. */
    private ActivityController<HttpResponse> showResponse() {
        Intent intent = nextStarted(HttpResponse.class);
        ActivityController<HttpResponse> c = Robolectric.buildActivity(HttpResponse.class, intent).setup();
        // The screen is ready once browserUrl is set; until then its fields may still be empty.
        waitFor(() -> c.get().browserUrl != null);
        return c;
    }

    private Intent nextStarted(Class<?> screen) {
        // A one-element array holds the match because the lambda can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        // Unlike a single drain, this polls until the screen appears, since the request finishes
        // on another thread after the click returns.
        waitFor(() -> {
            // The loop stops at the first match, so later intents stay queued for the next call.
            for (Intent i = shadowOf(main.get()).getNextStartedActivity(); i != null && found[0] == null;
                    i = shadowOf(main.get()).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The device's network gate (AppUtils2.isOnline) answers connected. */
    static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Reports the active network as having internet capability; no real network state changes.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Polls the condition for up to 20 seconds. Each round idles the main looper so posted
     * callbacks run, then sleeps 20 ms. Timing out fails with "timed out", and an interrupt
     * becomes an AssertionError.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
