/*
 * Robolectric test that serves a temporary folder through an FTP server built by FTPSessionTest,
 * opens an FTPSession on it, and edits a.txt from that file's menu. The editor activity is built
 * from the intent the session starts for a result. The test waits on the editor's loaded and
 * saving flags because the download and uploads finish asynchronously. Each upload is checked by
 * reading the served file straight from disk, including a second save that must wait for
 * confirmation after the server copy changes.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static webtools.ddm.com.webtools.ui.FTPSessionTest.indexOf;
import static webtools.ddm.com.webtools.ui.FTPSessionTest.pick;
import static webtools.ddm.com.webtools.ui.FTPSessionTest.waitFor;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import unnamed.Prefs;
import webtools.ddm.com.webtools.R;

/** J6: edit a remote text file and save it back, with the "changed on the server" check. */
@RunWith(RobolectricTestRunner.class)
public class FTPEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FtpServer server;
    private ActivityController<FTPSession> session;

    @After
    public void stop() {
        // Ends the session activity's lifecycle before stopping the server. Either field is null
        // if the test failed before creating it.
        if (session != null) session.pause().stop().destroy();
        if (server != null) server.stop();
    }

    @Test
    public void editedTextIsSavedOnTheServerAndAServerChangeAsksFirst() throws Exception {
        Prefs.getInstance().prefs.edit().clear().commit();
        File home = tmp.newFolder("home");
        // home is the server's root, so files written there are what the session sees remotely.
        server = FTPSessionTest.serve(home);
        // The port is read from the server's "default" listener.
        session = FTPSessionTest.openSession(((DefaultFtpServer) server).getListener("default").getPort());
        FTPSession s = session.get();
        // File menu of a.txt, "edit": downloads a copy and opens the editor on it.
        s.fileAdapter.itemListener.onItemClick(indexOf(s, "a.txt"));
        // Chooses menu entry 2. The assertion below requires it to open FTPEditor.
        pick(2);
        // Waits until the download has finished and the editor has been started for a result.
        waitFor(() -> shadowOf(s).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(FTPEditor.class.getName(), edit.getComponent().getClassName());
        FTPEditor editor = Robolectric.buildActivity(FTPEditor.class, edit).setup().get();
        waitFor(() -> editor.loaded);
        // cachedText holds the text last given to the editor page, here the downloaded content.
        assertEquals("hello", editor.editor.webView.cachedText);

        // The editor page reports the typed text; save uploads it.
        editor.editor.webView.onPageTextChanged("hello, edited");
        shadowOf(editor).clickMenuItem(R.id.action_editor_save);
        File remote = new File(home, "a.txt");
        // saving clears once the upload has ended.
        waitFor(() -> !editor.saving);
        assertEquals("hello, edited", new String(Files.readAllBytes(remote.toPath()), StandardCharsets.UTF_8));

        // Someone else changes the file: the next save asks before rewriting it.
        Files.write(remote.toPath(), "theirs".getBytes(StandardCharsets.UTF_8));
        // Moves the modification time 120000 ms (two minutes) ahead, so the server copy looks
        // newer than the one that was loaded.
        remote.setLastModified(remote.lastModified() + 120_000);
        editor.editor.webView.onPageTextChanged("mine");
        shadowOf(editor).clickMenuItem(R.id.action_editor_save);
        waitFor(() -> !editor.saving);
        // Nothing was uploaded: the file keeps "theirs" until the question dialog is answered.
        assertEquals("theirs", new String(Files.readAllBytes(remote.toPath()), StandardCharsets.UTF_8));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming overwrites the file. The wait ends at 4 bytes, the length of "mine" in UTF-8.
        waitFor(() -> remote.length() == 4);
        assertEquals("mine", new String(Files.readAllBytes(remote.toPath()), StandardCharsets.UTF_8));
    }
}
