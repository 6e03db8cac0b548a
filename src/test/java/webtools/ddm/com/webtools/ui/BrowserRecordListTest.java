/*
 * Robolectric tests cover the browser's bookmark and history list screen and the BookmarkStore
 * behind it. setUp starts the local page server, clears the browser_bookmarks and browser_history
 * preference files, and opens the browser tool. BrowserRecordList.createRecordSource(0) reads the
 * same browser_bookmarks store as BookmarkStore("browser_bookmarks", ...), and
 * createRecordSource(1) is the history that page loads add to. The list activity runs in its own
 * controller, and its result goes back to MainActivity by hand. The tests cover opening a tapped
 * bookmark, removing a selection, clearing everything, the newest-first limit and one visit per
 * repeated page load.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.BrowserFragmentTest.idle;
import static unnamed.BrowserFragmentTest.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BookmarkEntry;
import unnamed.BookmarkStore;
import unnamed.BrowserFragment;
import unnamed.BrowserFragmentTest;
import unnamed.Prefs;
import webtools.ddm.com.webtools.R;

/** The Browser's bookmarks / history list: open a record, remove, clear; the stores behind it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserRecordListTest {
    MockWebServer server;
    ActivityController<MainActivity> main;
    BrowserFragment browser;

    @Before
    public void setUp() throws Exception {
        server = BrowserFragmentTest.startPages();
        // Both preference files are cleared so each test starts from empty stores.
        Prefs.getPreferences("browser_bookmarks").edit().clear().commit();
        Prefs.getPreferences("browser_history").edit().clear().commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Tool entry 7 is expected to show BrowserFragment, as the cast below requires.
        main.get().toolAdapter.onToolClick.onToolClick(7);
        idle();
        browser = (BrowserFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @After
    public void tearDown() throws Exception {
        main.close();
        server.shutdown();
    }

    @Test
    public void tappedBookmarkOpensInBrowser() {
        BrowserRecordList.createRecordSource(0).add(new BookmarkEntry(page(server, "a"), "A"));
        browser.onOptionsItemSelected(new RoboMenuItem(R.id.action_bookmarks));
        // The bookmarks menu starts the list for a result; the shadow records the intent instead
        // of launching it.
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        try (ActivityController<BrowserRecordList> c = Robolectric.buildActivity(BrowserRecordList.class, intent).setup()) {
            idle();
            // Tapping the first row finishes the list with that row's result.
            c.get().recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(c.get().isFinishing());
            // Robolectric does not deliver the result by itself, so it is fed back to MainActivity
            // here.
            shadowOf(main.get()).receiveResult(intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        }
        idle();
        // The browser loads the tapped bookmark's URL.
        assertEquals(page(server, "a"), shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void removeSelectedThenClearAll() {
        BookmarkStore history = BrowserRecordList.createRecordSource(1);
        history.add(new BookmarkEntry(page(server, "a"), "A"));
        history.add(new BookmarkEntry(page(server, "b"), "B"));
        // extra_record_mode 1 opens the list on the history store.
        Intent intent = new Intent().putExtra("extra_record_mode", 1);
        try (ActivityController<BrowserRecordList> c = Robolectric.buildActivity(BrowserRecordList.class, intent).setup()) {
            BrowserRecordList list = c.get();
            idle();
            // A search that matches nothing keeps the search box and the clear item.
            list.applySearch("nothing");
            assertTrue(list.searchItem.isVisible() && list.clearItem.isVisible());
            // An empty search brings back the full list before selection starts.
            list.applySearch("");
            list.startSelection();
            idle();
            // Rows run newest first, so position 0 is page b; removing it leaves page a.
            list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_remove));
            confirm();
            assertEquals(1, BrowserRecordList.createRecordSource(1).getEntries().size());
            assertEquals(page(server, "a"), list.adapter.items.get(0).url);
            // Selection mode ends once the removal is confirmed.
            assertFalse(list.adapter.inSelectionMode);

            // Clear asks first; after confirming, the store is empty and the list shows its empty
            // view.
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_list_clear));
            confirm();
            assertTrue(BrowserRecordList.createRecordSource(1).getEntries().isEmpty());
            assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        }
    }

    @Test
    public void storesKeepNewestFirstUpToTheirLimit() {
        // A store on browser_bookmarks built with 2 keeps two entries: after three adds, entry 3
        // is first and entry 1 is gone.
        BookmarkStore store = new BookmarkStore("browser_bookmarks", 2);
        store.add(new BookmarkEntry("http://127.0.0.1/1", "1"));
        store.add(new BookmarkEntry("http://127.0.0.1/2", "2"));
        store.add(new BookmarkEntry("http://127.0.0.1/3", "3"));
        // Reading through createRecordSource(0) shows the entries were stored, not only held by
        // the first instance.
        BookmarkStore reread = BrowserRecordList.createRecordSource(0);
        assertEquals(2, reread.getEntries().size());
        assertEquals("http://127.0.0.1/3", reread.getEntries().get(0).url);
        assertFalse(reread.contains("http://127.0.0.1/1"));
        // A page that finishes loading twice in a row is one visit.
        browser.webView.loadUrl(page(server, "a"));
        shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, page(server, "a"));
        shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, page(server, "a"));
        // setUp cleared the history, so this single entry comes from the two identical loads
        // alone.
        assertEquals(1, BrowserRecordList.createRecordSource(1).getEntries().size());
    }

    /**
     * Presses the confirmation's positive button, then idles so the store change and the list
     * update run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
