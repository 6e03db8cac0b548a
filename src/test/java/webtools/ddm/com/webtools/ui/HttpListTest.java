/*
 * Tests the HTTP history list: exporting all records through the export menu and a create-document
 * save, premium gating of an export format, and search, remove-selected and clear against the
 * stored history. The @Before resets the Prefs and SitePrefs singletons and stores one record.
 * Each test builds HttpList, drives menu items directly, and reads results from the saved file or
 * a fresh HttpHistoryStore. export chains openMenu, the save-for-result request and the returned
 * file Uri, and @After undoes any purchase granted by a test.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caltalia.sdk.Caltalia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HttpHistoryStore;
import unnamed.HttpRecord;
import unnamed.Prefs;
import webtools.ddm.com.webtools.R;

/** HTTP history "export all": the export menu's CSV and JSON files, saved through create-document. */
@RunWith(RobolectricTestRunner.class)
public class HttpListTest {

    @Before
    public void history() throws Exception {
        // Prefs and SitePrefs keep the first application's settings for the whole JVM: point
        // them at this test's application.
        for (Class<?> k : new Class<?>[] {Prefs.class, unnamed.SitePrefs.class}) {
            // Clearing the static instance field makes the next getInstance build against the
            // current application.
            java.lang.reflect.Field f = k.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Prefs.getInstance().prefs.edit().clear().commit();
        HttpHistoryStore store = new HttpHistoryStore();
        ((ArrayList<HttpRecord>) store.secondary).clear();
        ((ArrayList<HttpRecord>) store.secondary).add(new HttpRecord("http://127.0.0.1:8080/a,b", "GET", 200, 12, 345, false, ""));
        // saveItems persists the list so that the screen loads this record when it starts.
        store.saveItems();
    }

    @After
    public void noPurchase() {
        // Undoes grantForTest, so a grant from one test cannot unlock formats in the next.
        Caltalia.INSTANCE.resetForTest();
    }

    /**
     * Tries up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round, then
     * asserts. The failure message shows the latest toast and dialog to reveal where the flow
     * stopped.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dialog=" + ShadowDialog.getLatestDialog(),
                done.getAsBoolean());
    }

    /** The list of a list dialog (AlertDialogBuilder puts it in as the dialog's view). */
    static ListView listOf(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Export all, pick menu entry position, answer the save dialog with a file; returns the file text. */
    private static String export(HttpList list, int position) throws Exception {
        openMenu(list).performItemClick(null, position, position);
        ShadowActivity shadow = shadowOf(list);
        // exportFile is set once the content has been built, before the screen asks where to save
        // it.
        waitFor(() -> list.exportFile != null);
        ShadowActivity.IntentForResult save = shadow.getNextStartedActivityForResult();
        File dest = File.createTempFile("export", ".out");
        // Answering the create-document request with a temp file's Uri makes the screen write the
        // export there.
        shadow.receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dest)));
        waitFor(() -> dest.length() > 0);
        return new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8);
    }

    /** "Export all" and the export menu it opens once the records are built. */
    private static ListView openMenu(HttpList list) throws Exception {
        // Reset, so that a dialog from an earlier export in the same test cannot count as the new
        // menu.
        ShadowDialog.reset();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_list_export));
        // The menu appears only after the records are built, so the wait is for a showing dialog
        // that contains a list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && listOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        ListView menu = listOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Copy, share, then TXT, CSV, JSON, HTML, PDF.
        assertEquals(7, menu.getAdapter().getCount());
        return menu;
    }

    @Test
    public void exportAllAsCsvAndJson() throws Exception {
        Caltalia.INSTANCE.grantForTest("webtools_premium");
        try (ActivityController<HttpList> c = Robolectric.buildActivity(HttpList.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            String csv = export(c.get(), 3);
            // Rows end with CRLF, so the header plus one record gives exactly 2 lines.
            String[] lines = csv.split("\r\n");
            assertEquals("Date,Method,URL,Code,Time(ms),Size,Error", lines[0]);
            // The date column comes first and changes with time, so only the row's end is checked.
            // The URL with its comma is quoted, and the empty error leaves a trailing comma.
            assertTrue(lines[1], lines[1].endsWith(",GET,\"http://127.0.0.1:8080/a,b\",200,12,345,"));
            assertEquals(2, lines.length);

            JSONObject json = new JSONObject(export(c.get(), 4));
            JSONObject entry = json.getJSONArray("entries").getJSONObject(0);
            assertEquals("http://127.0.0.1:8080/a,b", entry.getString("url"));
            assertEquals(200, entry.getInt("code"));
            assertEquals(345, entry.getLong("size"));
        }
    }

    @Test
    public void lockedFormatOpensThePremiumScreenThenHtmlTable() throws Exception {
        try (ActivityController<HttpList> c = Robolectric.buildActivity(HttpList.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // Without a grant, HTML opens PremiumActivity with extra_tier "webtools_corp" and
            // writes no export.
            openMenu(c.get()).performItemClick(null, 5, 5);
            assertEquals("webtools_corp", premiumTier(c.get()));
            assertEquals(null, c.get().exportFile);
            // A purchase owns the corporate tier too (PremiumActivity.isRegionRestricted).
            Caltalia.INSTANCE.grantForTest("webtools_premium");
            // With the grant in place, the same menu position now produces the HTML table.
            String html = export(c.get(), 5);
            assertTrue(html.contains("<th>URL</th>"));
            assertTrue(html.contains(">http://127.0.0.1:8080/a,b</td>"));
        }
    }

    @Test
    public void searchThenRemoveSelectedThenClearChangeTheStoredHistory() {
        // This store also loads the record saved in @Before, so with the two added records the
        // history holds three.
        HttpHistoryStore store = new HttpHistoryStore();
        ((ArrayList<HttpRecord>) store.secondary).add(new HttpRecord("http://b.test/", "POST", 201, 1, 1, false, ""));
        ((ArrayList<HttpRecord>) store.secondary).add(new HttpRecord("http://c.test/", "GET", 404, 1, 1, false, ""));
        store.saveItems();
        try (ActivityController<HttpList> c = Robolectric.buildActivity(HttpList.class).setup()) {
            HttpList list = c.get();
            shadowOf(Looper.getMainLooper()).idle();
            ((androidx.appcompat.widget.SearchView) list.searchItem.getActionView()).setQuery("b.test", false);
            // Only the b.test record matches the query.
            assertEquals(1, list.adapter.filtered.size());
            ((androidx.appcompat.widget.SearchView) list.searchItem.getActionView()).setQuery("", false);
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
            // Idling for 400 ms lets delayed work from entering edit mode run before the selection
            // is made.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            // The store check below shows that the removed record was the b.test one, leaving the
            // first record and c.test.
            list.adapter.selected.add(list.adapter.items.get(1));
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_remove));
            confirm();
            // A fresh store reads what was persisted, so this proves the removal was saved and not
            // only shown.
            ArrayList<HttpRecord> left = (ArrayList<HttpRecord>) new HttpHistoryStore().secondary;
            assertEquals(2, left.size());
            assertEquals("http://c.test/", left.get(1).url);
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_list_clear));
            confirm();
            assertEquals(0, ((ArrayList<?>) new HttpHistoryStore().secondary).size());
            // After clearing, the empty view is shown.
            assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        }
    }

    /**
     * Presses the positive button of the latest AppCompat dialog, then idles so the posted
     * handling runs.
     */
    private static void confirm() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String premiumTier(Activity activity) {
        // Drains started activities in order until it finds PremiumActivity and returns its tier,
        // or null if none was started.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(PremiumActivity.class.getName())) {
                return i.getStringExtra("extra_tier");
            }
        }
        return null;
    }
}
