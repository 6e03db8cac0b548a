/*
 * Robolectric tests drive the source viewer end to end against a local page server. One opens a
 * page's source from the browser's context menu, finds and replaces text, saves it through a name
 * dialog and the folder picker, and checks that pausing and resuming the activity keeps the edited
 * text. The other opens the source tool directly and follows the text from the page editor's HTML,
 * through the JavaScript bridge, to the preview that hands it back to the browser. setUp gives
 * each test a fresh server and a set-up MainActivity, and tearDown closes both. Fetching and
 * saving finish off the main looper, so the tests poll with waitFor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.BrowserFragmentTest.idle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belromex.dirdialog.DirDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowToast;

import app.editor.AEViewMode;
import app.editor.EditorJsBridge;
import com.belromex.aeview.AEWebView;
import contextmenu.ContextMenuItemListener;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

/** Drawer SOURCE, reached from the Browser's "view source": fetch, find, replace, save. */
@RunWith(RobolectricTestRunner.class)
public class SourceViewFragmentTest {
    /**
     * Local page server from BrowserFragmentTest.startPages; page(server, name) builds the URLs
     * the tests open on it.
     */
    MockWebServer server;
    ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = BrowserFragmentTest.startPages();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the main looper's pending work so the first fragment sits in the container before a
        // test reads it.
        idle();
    }

    @After
    public void tearDown() throws Exception {
        main.close();
        server.shutdown();
    }

    @Test
    public void pageSourceFindReplaceAndSave() throws Exception {
        MainActivity activity = main.get();
        // Tool entry 7 is expected to show BrowserFragment, as the cast below requires.
        activity.toolAdapter.onToolClick.onToolClick(7);
        idle();
        BrowserFragment browser = (BrowserFragment) fragment();
        // The context-menu listener is built on page a of the server and clicked with menu item 7;
        // the test then expects SourceViewFragment in the container.
        new ContextMenuItemListener(1, browser, BrowserFragmentTest.page(server, "a")).onMenuItemClick(new RoboMenuItem(7));
        idle();
        SourceViewFragment source = (SourceViewFragment) fragment();
        // The plain text editor (an EditText) stands in for the page editor, which needs JavaScript.
        source.editor.setMode(AEViewMode.AEVIEW_MODE_TEXT);
        // The source arrives asynchronously, so the test polls until the text view holds any text,
        // up to 100 rounds of 50 ms.
        waitFor(() -> source.editor.textView.length() > 0);
        // The source view shows page a raw: its paragraph and its link to b.html.
        assertTrue(text(source).contains("<p>hello</p><a href=\"b.html\">next</a>"));

        source.onOptionsItemSelected(new RoboMenuItem(R.id.action_find));
        // "HELLO" finds the page's "hello", so the search ignores case; the counter reads
        // current/total, here 1/1.
        source.findReplace.searchText.setText("HELLO");
        assertEquals("1/1", source.findReplace.matchCount.getText().toString());
        source.findReplace.replaceText.setText("world");
        source.getView().findViewById(R.id.replace_all).performClick();
        // Replace-all reports its count in a toast built from app_replaced_count with 1.
        assertEquals(activity.getString(R.string.app_replaced_count, 1), ShadowToast.getTextOfLatestToast());
        // Once replaced, "HELLO" no longer occurs, so the counter drops to 0/0.
        assertEquals("0/0", source.findReplace.matchCount.getText().toString());
        // The edited text is the reference for the saved file and for both resume checks below.
        String edited = text(source);
        assertTrue(edited.contains("<p>world</p>"));

        // Save with no file yet asks for a name, then (in the app's folder dialog) where to put it.
        source.onOptionsItemSelected(new RoboMenuItem(R.id.action_src_save));
        // The newest dialog is the name prompt, and its edit_name field takes the file name.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("page.html");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming starts the DirDialog folder picker as a plain activity start, which the
        // shadow records instead of launching.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(DirDialog.class.getName(), pick.getComponent().getClassName());
        // The test expects the picker's OK, pressed without navigating, to choose external
        // storage; mkdirs creates that folder in Robolectric's file system.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The picker runs in its own controller, and its result is handed back to MainActivity by
        // hand, because Robolectric does not pass results between activities.
        try (ActivityController<DirDialog> c = Robolectric.buildActivity(DirDialog.class, pick).setup()) {
            c.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
            shadowOf(activity).receiveResult(pick, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        }
        File file = new File(dir, "page.html");
        // The file is written off the main thread, so the test waits until it is not empty.
        waitFor(() -> file.length() > 0);
        // The saved file holds exactly the edited text, read back as UTF-8.
        assertEquals(edited, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Back from the folder dialog, the editor keeps the saved text (the page is not fetched again).
        main.pause().resume();
        Thread.sleep(1500); // longer than the server takes to answer
        idle();
        assertEquals(edited, text(source));
        // Nor when the user leaves the app and comes back later.
        main.pause().resume();
        Thread.sleep(1500);
        idle();
        assertEquals(edited, text(source));
    }

    @Test
    public void pageEditorGetsTheSourceAndPreviewShowsIt() throws Exception {
        MainActivity activity = main.get();
        Bundle args = new Bundle();
        args.putString("extra_host", BrowserFragmentTest.page(server, "b"));
        // The source tool is opened directly, with page b's URL under extra_host.
        activity.showTool(PageSource.SOURCE, args, true);
        idle();
        SourceViewFragment source = (SourceViewFragment) fragment();
        AEWebView web = source.editor.webView;
        // The editor page goes in through loadDataWithBaseURL, and the shadow keeps the last such
        // call.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // editor.html with the tool's settings filled in.
        assertTrue(page, page.contains("<textarea id=\"editor\"") && page.contains("tabSize: 2,"));
        // contentPending becomes true once the fetched source is waiting for the editor page to
        // finish loading.
        waitFor(() -> web.contentPending);
        // The page has loaded: the text goes to it through the bridge.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("bridge.setText"));
        EditorJsBridge bridge = (EditorJsBridge) shadowOf(web).getJavascriptInterface("AEJSInterface");
        // pullPendingText hands over the text queued for the page; page b links back to a.html.
        String html = bridge.pullPendingText();
        assertTrue(html, html.contains("<a href=\"a.html\">next</a>"));
        // The page reports the selection as left, top, right, bottom; the floating menu sits there.
        bridge.setSelectionBounds(10, 200, 300, 240);
        Rect rect = new Rect();
        // jsHelper gives the bounds stored by the bridge as the content rect, so they come back
        // unchanged.
        web.jsHelper.onGetContentRect(null, web, rect);
        assertEquals(new Rect(10, 200, 300, 240), rect);

        // Preview switches to BrowserFragment and loads the editor's text with page b's URL as the
        // base, so relative links resolve against the fetched page.
        source.onOptionsItemSelected(new RoboMenuItem(R.id.action_preview));
        idle();
        BrowserFragment browser = (BrowserFragment) fragment();
        assertEquals(BrowserFragmentTest.page(server, "b"), shadowOf(browser.webView).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(html, shadowOf(browser.webView).getLastLoadDataWithBaseURL().data);
    }

    private Object fragment() {
        // Returns whatever sits in fragment_container; callers cast it to the fragment they
        // expect.
        return main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(SourceViewFragment source) {
        return source.editor.textView.getText().toString();
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and idling between checks (about five seconds), then
     * asserts the condition, so a timeout fails as a plain assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
