/*
 * Checks the connection backup offered by the FTP list menu of MainActivity under Robolectric, and
 * the table writers for the CSV, JSON and HTML export formats. Each test resets the Prefs and
 * SitePrefs singletons and clears their settings, and after each test the test purchase is
 * cleared. The export test saves one FTP, one SSH and one Telnet site, writes them through the
 * create-document flow to a temporary file, reads the JSON back, then resets the settings and
 * imports the file into the empty lists. Background work is awaited by polling with waitFor, which
 * keeps running the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.caltalia.sdk.Caltalia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowToast;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.PremiumActivity;

/** Connections backup from the FTP list menu: export to the JSON file, import into an empty list. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionHelperTest {

    /**
     * Also called in the middle of the export test, to start the import from empty settings.
     */
    @Before
    public void freshSettings() throws Exception {
        // Prefs and SitePrefs keep the first application's settings for the whole JVM: point
        // them at this test's application.
        for (Class<?> k : new Class<?>[] {Prefs.class, SitePrefs.class}) {
            // Setting the static instance field to null makes the next getInstance build the
            // singleton again for the current application.
            java.lang.reflect.Field f = k.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Clears every stored setting and sets "boarding" to true, so each test starts from the
        // same stored state.
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
    }

    @After
    public void noPurchase() {
        // Drops a purchase granted during a test so it does not carry into the next test.
        Caltalia.INSTANCE.resetForTest();
    }

    /**
     * Polls up to 500 times, running the main looper and sleeping 10 ms each round (about 5
     * seconds in all), so results that background work posts back can arrive; a last idle and
     * assert fail the test if the condition still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs pending main-looper work first, so the start screen's fragment is attached before it is
     * read from the container.
     */
    private static FtpSitesFragment ftpList(ActivityController<MainActivity> c) {
        shadowOf(Looper.getMainLooper()).idle();
        return (FtpSitesFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void exportSavedSitesThenImportIntoEmptyLists() throws Exception {
        // One saved site of each kind, each with its name added to that kind's list, so the export
        // has one entry per section.
        FtpSiteSaver.save("alpha", "127.0.0.1", "2121", "bob", "secret", false, false, false, 1);
        SitePrefs.putStringList("app_sites", Arrays.asList("alpha"));
        SiteSettings.saveSshSettings("beta", "127.0.0.1", "2222", "root", "pw", "VT100", "", "");
        SitePrefs.putStringList("app_ssh_list", Arrays.asList("beta"));
        SiteSettings.saveTelnetSettings("gamma", "127.0.0.1", "2323", "ANSI");
        SitePrefs.putStringList("app_telnets_list", Arrays.asList("gamma"));
        // The file the export writes to and the import later reads.
        File dest = File.createTempFile("backup", ".json");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = c.get();
            FtpSitesFragment list = ftpList(c);
            ShadowActivity shadow = shadowOf(activity);
            // Drains the activities started during setup, so the next one read comes from the
            // export request.
            while (shadow.getNextStartedActivity() != null) {
                // The start's own requests (notification permission).
            }
            // Without the purchase the export opens the premium screen.
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_backup_export));
            assertEquals(PremiumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

            Caltalia.INSTANCE.grantForTest("webtools_premium");
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_backup_export));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> activity.exportFile != null);
            ShadowActivity.IntentForResult save = shadow.getNextStartedActivityForResult();
            // The started intent carries the create-document request inside EXTRA_INTENT, so the
            // request is read from that extra.
            Intent create = save.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
            assertEquals("application/json", create.getType());
            // The suggested name is webtools-connections- followed by two groups of six digits and
            // .json.
            assertTrue(create.getStringExtra(Intent.EXTRA_TITLE).matches("webtools-connections-\\d{6}-\\d{6}\\.json"));
            // Answers the request with the temporary file's Uri, as a document picker would.
            shadow.receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dest)));
            // The write happens in the background, so the test waits until the file is no longer
            // empty.
            waitFor(() -> dest.length() > 0);
        }
        JSONObject backup = new JSONObject(new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        assertEquals("webtools-connections", backup.getString("format"));
        assertEquals("127.0.0.1:2121", backup.getJSONArray("ftp").getJSONObject(0).getString("host"));
        // The FTP entry carries no password key.
        assertFalse(backup.getJSONArray("ftp").getJSONObject(0).has("password"));
        assertEquals("beta", backup.getJSONArray("ssh").getJSONObject(0).getString("name"));
        assertEquals("ANSI", backup.getJSONArray("telnet").getJSONObject(0).getString("terminal"));

        // Empties the settings, so the import below fills empty lists.
        freshSettings();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            importFile(c, dest);
            // The test waits until gamma reaches the Telnet list, then checks the FTP and SSH
            // lists.
            waitFor(() -> SitePrefs.getStringList("app_telnets_list").contains("gamma"));
        }
        assertEquals(Arrays.asList("alpha"), SitePrefs.getStringList("app_sites"));
        assertEquals(Arrays.asList("beta"), SitePrefs.getStringList("app_ssh_list"));
        // Reading the site back by name checks that its details were stored, not only its name in
        // the list.
        DirectoryListing alpha = new DirectoryListing("alpha");
        assertEquals("127.0.0.1:2121", alpha.host);
        assertEquals("bob", alpha.username);
        assertEquals("127.0.0.1:2222", new SshSite("beta").host);
    }

    @Test
    public void malformedBackupShowsTheImportError() throws Exception {
        File bad = File.createTempFile("backup", ".json");
        // Cut-off JSON that cannot be parsed.
        Files.write(bad.toPath(), "{\"format\": [oops".getBytes(StandardCharsets.UTF_8));
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            importFile(c, bad);
            String expected = c.get().getString(R.string.app_import_fail);
            // The failure is reported in a toast that may arrive after background work, so it is
            // awaited.
            waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        // A failed import leaves the FTP list empty.
        assertTrue(SitePrefs.getStringList("app_sites").isEmpty());
    }

    @Test
    public void exportWritersKeepTheTable() throws Exception {
        // Two rows with a separator between them; the first row holds < and &, the second a comma
        // and quotes.
        ConnectionSnapshot table = new ConnectionSnapshot("reach");
        table.title = "History";
        table.headers = new java.util.ArrayList<>(Arrays.asList("Host", "Result"));
        table.addRow("a<b&c", "ok");
        table.addSeparator();
        table.addRow("127.0.0.1", "x,\"y\"");
        // CSV ends lines with CRLF and skips the separator; a field holding a comma or quote is
        // quoted with its quotes doubled, so x,"y" becomes "x,""y""", while a<b&c is written as
        // is.
        assertEquals("Host,Result\r\na<b&c,ok\r\n127.0.0.1,\"x,\"\"y\"\"\"\r\n",
                ConnectionHelper.getExportWriter(ExportFormat.CSV).write(table));
        JSONObject json = new JSONObject(ConnectionHelper.getExportWriter(ExportFormat.JSON).write(table));
        // JSON rows are objects keyed by the header names, with text left unescaped.
        assertEquals("a<b&c", json.getJSONArray("rows").getJSONObject(0).getString("Host"));
        String html = ConnectionHelper.getExportWriter(ExportFormat.HTML).write(table);
        assertTrue(html.contains("<thead><tr><th>Host</th><th>Result</th></tr></thead>"));
        // HTML escapes < and & inside cells.
        assertTrue(html.contains(">a&lt;b&amp;c</td>"));
        // Splitting on <tr><td gives one more part than there are matches, so exactly two rows
        // begin with a data cell and the separator adds none of that form.
        assertEquals(2, html.split("<tr><td").length - 1);
    }

    /**
     * Chooses the import item of the FTP list menu, checks that it asks to open a document, and
     * answers with the given file's Uri.
     */
    private static void importFile(ActivityController<MainActivity> c, File file) {
        ftpList(c).onOptionsItemSelected(new RoboMenuItem(R.id.action_backup_import));
        ShadowActivity shadow = shadowOf(c.get());
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
