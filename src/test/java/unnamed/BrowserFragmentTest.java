/*
 * Robolectric tests that drive the browser fragment of MainActivity against a local MockWebServer
 * serving two pages that link to each other. setUp makes the device report an internet connection,
 * wipes the default settings and both record stores, builds the activity and opens the browser
 * through the tool adapter. It then has the shadow WebView answer each load with the client's page
 * callbacks. The tests cover typing and following addresses, going back, toggling a bookmark and
 * reading the bookmark and history lists back through BrowserRecordList. They also check the
 * address rules and that settings reach the WebView. startPages, page and idle are public static
 * so another test class can reuse them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.webview.BrowserDefaults;
import app.webview.SearchEngineOption;
import contextmenu.ContextMenuItemListener;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.BrowserRecordList;
import webtools.ddm.com.webtools.ui.MainActivity;

/** Drawer BROWSER: address box, link, back, bookmark, and the bookmarks and history lists. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    /**
     * A new server is started in setUp and shut down in tearDown, so every test gets its own port.
     */
    MockWebServer server;
    ActivityController<MainActivity> main;
    BrowserFragment fragment;

    /** Two linked pages on 127.0.0.1, and a device that is online; shared with SourceViewFragmentTest. */
    public static MockWebServer startPages() throws Exception {
        // Adds NET_CAPABILITY_INTERNET to the capabilities of the active network through its
        // shadow, so code that asks ConnectivityManager whether the device has internet access
        // gets a yes.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Removes every default setting an earlier test may have left behind, leaving only
        // "boarding" set to true.
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The link always points at the other page: /a.html links to b.html, and any other
                // path links to a.html. The page title is the request path.
                String other = r.getPath().equals("/a.html") ? "b.html" : "a.html";
                // A short delay lets a test pick the editor mode before the page arrives.
                return new MockResponse().setHeadersDelay(1000, java.util.concurrent.TimeUnit.MILLISECONDS).setHeader("Content-Type", "text/html").setBody("<html><head><title>"
                        + r.getPath() + "</title></head><body><p>hello</p><a href=\"" + other + "\">next</a></body></html>");
            }
        });
        // Port 0 lets the system choose a free port; page() reads it back with getPort.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    public static String page(MockWebServer server, String name) {
        return "http://127.0.0.1:" + server.getPort() + "/" + name + ".html";
    }

    @Before
    public void setUp() throws Exception {
        server = startPages();
        Prefs.getPreferences("browser_bookmarks").edit().clear().commit();
        Prefs.getPreferences("browser_history").edit().clear().commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work posted during setup before the tool click, so the adapter is ready.
        idle();
        // Opens the tool at index 7 through the adapter's click callback. The cast below throws if
        // the container then holds any other fragment.
        main.get().toolAdapter.onToolClick.onToolClick(7);
        idle();
        fragment = (BrowserFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The WebView answers each load with the client's page callbacks.
        shadowOf(fragment.webView).performSuccessfulPageLoadClientCallbacks();
    }

    @After
    public void tearDown() throws Exception {
        main.close();
        server.shutdown();
    }

    @Test
    public void openFollowBackBookmarkAndFindInLists() {
        String a = page(server, "a"), b = page(server, "b");
        WebView web = fragment.webView;
        ((SearchView) fragment.searchItem.getActionView()).setQuery(a, true);
        idle();
        // The query already has a scheme, so it is loaded exactly as typed.
        assertEquals(a, shadowOf(web).getLastLoadedUrl());
        // The stand-in WebView keeps no back list of its own: each page shown is pushed to it.
        shadowOf(web).pushEntryToHistory(a);
        web.loadUrl(b); // the page's link
        shadowOf(web).pushEntryToHistory(b);
        idle();
        // The shadow history now holds a and then b, so going back leaves the WebView on a.
        fragment.backButton.performClick();
        idle();
        assertEquals(a, web.getUrl());
        fragment.bookmarkButton.performClick();
        assertTrue(fragment.bookmarks.contains(a));

        // Bookmarks open in record mode 0. Only a was bookmarked, so it is the first entry.
        assertEquals(a, urls(0, R.id.action_bookmarks).get(0));
        // History opens in record mode 1 and must hold both loaded pages, in whatever order.
        List<String> history = urls(1, R.id.action_history);
        assertTrue(history.toString(), history.contains(a) && history.contains(b));

        // A second tap takes the page out of the bookmarks.
        fragment.bookmarkButton.performClick();
        assertFalse(fragment.bookmarks.contains(a));
    }

    @Test
    public void addressRuleAndEmptyAddress() {
        fragment.loadUrl("127.0.0.1:" + server.getPort() + "/b.html");
        assertEquals(page(server, "b"), shadowOf(fragment.webView).getLastLoadedUrl());
        fragment.loadUrl("example.com:8080/b.html");
        assertEquals("http://example.com:8080/b.html", shadowOf(fragment.webView).getLastLoadedUrl());
        // Selects search engine 1. Text with a space is not an address, so it is appended to that
        // engine's prefix with the space encoded as %20.
        Prefs.getInstance().prefs.edit().putInt("webs_search_engine", 1).commit();
        fragment.loadUrl("two words");
        assertEquals(SearchEngineOption.prefixes[1] + "two%20words", shadowOf(fragment.webView).getLastLoadedUrl());
        // An address handed to the Browser while it is shown is opened.
        Bundle args = new Bundle();
        args.putString("extra_host", page(server, "a"));
        // The fragment is already on screen, so the "extra_host" argument has to be picked up by
        // the running fragment and opened.
        main.get().showTool(PageSource.BROWSER, args, true);
        assertEquals(page(server, "a"), shadowOf(fragment.webView).getLastLoadedUrl());
        // The long-press "source" item with no address answers with the Browser's error.
        new ContextMenuItemListener(1, fragment, "").onMenuItemClick(new RoboMenuItem(7));
        // The toast must be exactly the error string, with nothing added to it.
        assertEquals(main.get().getString(R.string.app_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserSettingsAndUserAgentReachTheWebView() {
        Prefs.getInstance().prefs.edit().putBoolean("webs_jse", false).commit();
        // A pause and resume makes the fragment apply the settings again, this time with
        // JavaScript turned off.
        main.pause().resume();
        assertFalse(fragment.webView.getSettings().getJavaScriptEnabled());
        fragment.agentButton.performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third user agent in the dialog; the expected value is read from
        // BrowserDefaults.agents at the same index.
        shadowOf(dialog.getListView()).performItemClick(2);
        idle();
        String agent = BrowserDefaults.agents.get(2).value;
        assertEquals(agent, fragment.webView.getSettings().getUserAgentString());
        // A second pause and resume checks that the chosen agent is kept, not just applied once.
        main.pause().resume();
        assertEquals(agent, fragment.webView.getSettings().getUserAgentString());
    }

    /**
     * Opens a record list from the menu item and checks that the started intent carries the
     * expected mode. The default of -1 makes a missing extra fail. It then builds
     * BrowserRecordList from that intent and returns the addresses of all adapter entries. The
     * controller closes when the try block ends.
     */
    private List<String> urls(int mode, int menuId) {
        fragment.onOptionsItemSelected(new RoboMenuItem(menuId));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(mode, intent.getIntExtra("extra_record_mode", -1));
        List<String> urls = new ArrayList<>();
        try (ActivityController<BrowserRecordList> c = Robolectric.buildActivity(BrowserRecordList.class, intent).setup()) {
            idle();
            for (BookmarkEntry e : c.get().adapter.allItems) urls.add(e.url);
        }
        return urls;
    }

    /**
     * Runs the tasks already due on the paused main looper; tasks posted with a delay stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
