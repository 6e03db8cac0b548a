/*
 * Robolectric tests drive the FTPSession activity against a real Apache FtpServer on 127.0.0.1.
 * Each test starts the server fresh on a temporary home holding a.txt, b.txt and sub/c.txt for
 * user u. openSession marks the default network as having internet, builds the activity from
 * saved-site extras or another intent, and polls until it is connected and lists three entries.
 * The tests then act through the file adapter's listeners, the add button and dialogs (chosen with
 * pick, filled with confirm) and check the files on disk on either side. Transfers run off the
 * main thread, so waitFor idles the main looper in a loop for up to 15 seconds. serve,
 * openSession, pick, listIn, names and waitFor are statics that other tests reuse.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.ContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.command.Command;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;

import unnamed.FtpSiteSaver;
import unnamed.GotoDialog;
import unnamed.Prefs;
import unnamed.RemoteFile;
import unnamed.SitePrefs;
import unnamed.TransferQueue;
import unnamed.TransferTask;
import webtools.ddm.com.webtools.R;

/** J2, J3, J4, J5, J7/J28, J8, J21 (shared files): one FTP session against an Apache FtpServer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FTPSessionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FtpServer server;
    /**
     * The server user's home folder; tests check uploads, renames and moves by looking here
     * directly.
     */
    private File home;
    /**
     * Port of the running server, read back after start because the listener asks for port 0.
     */
    private int port;
    /**
     * Kept so stopServer can end the session; set by open, or by the shared-files test through
     * openSession.
     */
    private ActivityController<FTPSession> controller;

    @Before
    public void startServer() throws Exception {
        // Clearing preferences keeps one test's settings, such as ftp_local_dir, from reaching the
        // next.
        Prefs.getInstance().prefs.edit().clear().commit();
        home = tmp.newFolder("home");
        server = serve(home);
        port = ((DefaultFtpServer) server).getListener("default").getPort();
    }

    /**
     * Starts an FTP server on 127.0.0.1 (free port), user u/p with write permission, home holding
     * a.txt ("hello"), b.txt and sub/c.txt.
     */
    static FtpServer serve(File home) throws Exception {
        return serve(home, null);
    }

    /** As serve(home); siteChmod, when given, answers SITE CHMOD (FtpServer's SITE runs "SITE_" + sub-command). */
    static FtpServer serve(File home, Command siteChmod) throws Exception {
        // The fixture files are written again on every call, so a server restarted on the same
        // home starts with the same sizes (a.txt 5 bytes, b.txt 2, c.txt 1).
        Files.write(new File(home, "a.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(home, "b.txt").toPath(), "bb".getBytes(StandardCharsets.UTF_8));
        new File(home, "sub").mkdir();
        Files.write(new File(home, "sub/c.txt").toPath(), "c".getBytes(StandardCharsets.UTF_8));
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("u");
        user.setPassword("p");
        user.setHomeDirectory(home.getAbsolutePath());
        // Write permission lets u upload, rename, move and delete in home.
        List<Authority> rights = new ArrayList<>();
        rights.add(new WritePermission());
        user.setAuthorities(rights);
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        // The user manager holds the one user saved here, u with password p.
        factory.getUserManager().save(user);
        // Only when a handler is given is the command factory replaced; CommandFactoryFactory
        // keeps its default commands and adds SITE_CHMOD.
        if (siteChmod != null) {
            CommandFactoryFactory commands = new CommandFactoryFactory();
            commands.addCommand("SITE_CHMOD", siteChmod);
            factory.setCommandFactory(commands.createCommandFactory());
        }
        FtpServer server = factory.createServer();
        // Starting binds the listener, so its port can be read afterwards.
        server.start();
        return server;
    }

    @After
    public void stopServer() {
        // The session goes through pause, stop and destroy before the server stops; controller
        // stays null when a test never opened one.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private FTPSession open() {
        controller = openSession(port);
        return controller.get();
    }

    /** Opens FTPSession on the saved-site extras of the local server and waits for its listing. */
    static ActivityController<FTPSession> openSession(int port) {
        // The site is named Local; downloads land in a Local folder under ftp_local_dir, as the
        // download tests check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FTPSession.class)
                .putExtra("add_site_name", "Local")
                .putExtra("extra_host", "127.0.0.1:" + port)
                .putExtra("extra_username", "u")
                .putExtra("extra_password", "p");
        return openSession(intent);
    }

    /** Opens FTPSession on the given intent and waits for its listing of the server's home. */
    static ActivityController<FTPSession> openSession(Intent intent) {
        // The session's online gate: the default network has internet.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ActivityController<FTPSession> controller = Robolectric.buildActivity(FTPSession.class, intent).setup();
        FTPSession session = controller.get();
        // Three entries means the home listing has arrived: sub, a.txt and b.txt.
        waitFor(() -> session.isConnected() && session.fileAdapter.items.size() == 3);
        return controller;
    }

    @Test
    public void connectsListsTheFolderAndOpensASubfolder() {
        FTPSession session = open();
        // The folder comes first, then the files by name.
        assertEquals("[sub, a.txt, b.txt]", names(session).toString());
        assertTrue(session.infoText.getText().toString().contains("3"));
        // Item 0 is the folder sub; a click on a folder opens it.
        session.fileAdapter.itemListener.onItemClick(0);
        waitFor(() -> "/sub".equals(session.ftpClient.currentPath) && names(session).equals(Collections.singletonList("c.txt")));
        // The up button is enabled away from the root.
        assertTrue(session.upButton.isEnabled());
        session.upButton.performClick();
        waitFor(() -> "/".equals(session.ftpClient.currentPath) && names(session).size() == 3);
        // The path bar: "/" then "sub"; a tap on the root crumb goes back up.
        session.fileAdapter.itemListener.onItemClick(0);
        // Below the root, the path bar has two crumbs: the root and sub.
        waitFor(() -> "/sub".equals(session.ftpClient.currentPath) && session.pathLayout.getChildCount() == 2);
        assertEquals("sub", ((android.widget.TextView) session.pathLayout.getChildAt(1)).getText().toString());
        session.pathLayout.getChildAt(0).performClick();
        waitFor(() -> "/".equals(session.ftpClient.currentPath) && names(session).size() == 3);
        // Stop asks first, then disconnects and closes.
        shadowOf(session).clickMenuItem(R.id.action_ftp_stop);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.isFinishing());
        assertEquals(null, session.ftpClient);
    }

    @Test
    public void downloadsAFileFromItsMenuThroughTheTransferService() throws Exception {
        File local = tmp.newFolder("local");
        // ftp_local_dir sends downloads into the temporary local folder.
        Prefs.getInstance().prefs.edit().putString("ftp_local_dir", local.getAbsolutePath()).commit();
        FTPSession session = open();
        // Item 1 is a.txt; entry 3 of its menu leads to the download dialog, whose button starts
        // the transfer.
        session.fileAdapter.itemListener.onItemClick(1);
        pick(3);
        session.downloadDialog.findViewById(R.id.button_dd_download).performClick();
        File target = new File(local, "Local/a.txt");
        waitFor(() -> target.length() == 5);
        assertEquals("hello", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // The transfer went through FTPTransferService, which the application shadow records as a
        // started service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FTPTransferService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void aCancelStopsTheQueuedTransfersAndTheNextDownloadRuns() throws Exception {
        File local = tmp.newFolder("local");
        Prefs.getInstance().prefs.edit().putString("ftp_local_dir", local.getAbsolutePath()).commit();
        FTPSession session = open();
        // "Cancel" on the transfer notification while a transfer of this session is queued.
        TransferTask queued = new TransferTask(session.ftpClient, session.ftpClient.config, 3, "/", "b.txt", new File(local, "b.txt"), null);
        TransferQueue.getDefault().tasks.add(queued);
        // The service gets the FTP_CANCEL action, as from the notification, and the queued task is
        // flagged cancelled.
        Robolectric.buildService(FTPTransferService.class).create()
                .withIntent(new Intent("webtools.ddm.com.webtools.action.FTP_CANCEL")).startCommand(0, 1);
        assertTrue(queued.cancelled);
        // A download started after the cancel still completes.
        session.fileAdapter.itemListener.onItemClick(1);
        pick(3);
        session.downloadDialog.findViewById(R.id.button_dd_download).performClick();
        File target = new File(local, "Local/a.txt");
        waitFor(() -> target.length() == 5);
    }

    @Test
    public void resumeContinuesAPartialDownloadAtItsLength() throws Exception {
        File local = tmp.newFolder("local");
        Prefs.getInstance().prefs.edit().putString("ftp_local_dir", local.getAbsolutePath()).commit();
        File partial = new File(local, "Local/a.txt");
        partial.getParentFile().mkdirs();
        // The local file already holds 3 of a.txt's 5 bytes.
        Files.write(partial.toPath(), "hel".getBytes(StandardCharsets.UTF_8));
        FTPSession session = open();
        session.fileAdapter.itemListener.onItemClick(indexOf(session, "a.txt"));
        pick(3);
        // The file exists: the replace dialog offers "resume".
        session.replaceDialog.findViewById(R.id.button_rd_resume).performClick();
        // Resume carries on from the local length, so the file grows from 3 to 5 bytes and reads
        // "hello".
        waitFor(() -> partial.length() == 5);
        assertEquals("hello", new String(Files.readAllBytes(partial.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void uploadsAFilePickedFromTheAddMenu() throws Exception {
        File picked = tmp.newFile("up.txt");
        Files.write(picked.toPath(), "upload".getBytes(StandardCharsets.UTF_8));
        FTPSession session = open();
        // Entry 3 of the add menu opens a file chooser for a result; the test answers it with a
        // file Uri.
        session.addButton.performClick();
        pick(3);
        Intent chooser = shadowOf(session).getNextStartedActivityForResult().intent;
        shadowOf(session).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File uploaded = new File(home, "up.txt");
        // The 6-byte file reaches the server's home, and the listing is refreshed to show it.
        waitFor(() -> uploaded.length() == 6 && names(session).contains("up.txt"));
    }

    @Test
    public void uploadsAPickedFolderWithItsSubfolder() throws Exception {
        File folder = tmp.newFolder("pics");
        Files.write(new File(folder, "top.txt").toPath(), "top".getBytes(StandardCharsets.UTF_8));
        new File(folder, "inner").mkdir();
        Files.write(new File(folder, "inner/deep.txt").toPath(), "deep!".getBytes(StandardCharsets.UTF_8));
        FTPSession session = open();
        // FAB menu, "Upload a folder": the folder picker (OpenDocumentTree) answers with the tree.
        session.addButton.performClick();
        pick(4);
        Intent picker = shadowOf(session).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // A tree Uri on the test.documents authority whose document id is the folder's absolute
        // path, as FolderDocuments expects.
        Uri tree = DocumentsContract.buildTreeDocumentUri("test.documents", folder.getAbsolutePath());
        // Registers FolderDocuments under test.documents, so the resolver's queries for the tree
        // reach it.
        ContentProviderController.of(new FolderDocuments()).create("test.documents");
        for (File file : new File[]{new File(folder, "top.txt"), new File(folder, "inner/deep.txt")}) {
            // Each file's contents come from a stream supplier on the shadow resolver, keyed by
            // its document Uri within the tree.
            shadowOf(session.getContentResolver()).registerInputStreamSupplier(
                    DocumentsContract.buildDocumentUriUsingTree(tree, file.getAbsolutePath()), () -> {
                        try {
                            return new java.io.FileInputStream(file);
                        } catch (java.io.IOException e) {
                            throw new AssertionError(e);
                        }
                    });
        }
        shadowOf(session).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        File top = new File(home, "pics/top.txt");
        File deep = new File(home, "pics/inner/deep.txt");
        // The folder is rebuilt on the server under its own name, pics, with inner nested inside
        // it.
        waitFor(() -> top.length() == 3 && deep.length() == 5 && names(session).contains("pics"));
        assertEquals("deep!", new String(Files.readAllBytes(deep.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void filesSharedFromAnotherAppAreUploadedToThePickedSite() throws Exception {
        // The boarding flag is set again after setUp cleared the preferences.
        Prefs.getInstance().prefs.edit().putBoolean("boarding", true).commit();
        // Saves a site named Local for this server's port and user.
        FtpSiteSaver.save("Local", "127.0.0.1", Integer.toString(port), "u", "p", false, false, false, 0);
        // SitePrefs keeps the first test's preferences for the JVM; the site picker reads this app's.
        SitePrefs.putString("app_sites", "Local");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("app_sites", "Local").commit();
        File one = tmp.newFile("one.txt");
        Files.write(one.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        File two = tmp.newFile("two.txt");
        Files.write(two.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(Uri.fromFile(one));
        shared.add(Uri.fromFile(two));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, share).setup()) {
            // Several files: the saved-site picker, then the session on that site.
            pick(0);
            // Started activities are read in order until one targets FTPSession.
            Intent request = null;
            for (Intent i = shadowOf(main.get()).getNextStartedActivity(); i != null && request == null;
                    i = shadowOf(main.get()).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(FTPSession.class.getName())) request = i;
            }
            assertTrue(request != null);
            controller = openSession(request);
            FTPSession session = controller.get();
            // While the shared files wait, the session shows the folder bar with the
            // app_upload_here label.
            waitFor(() -> session.folderBar.getVisibility() == View.VISIBLE);
            assertEquals(session.getString(R.string.app_upload_here), session.folderBarOk.getText().toString());
            // Confirming uploads both files into the current folder, the server's home, and hides
            // the bar.
            session.folderBarOk.performClick();
            waitFor(() -> new File(home, "one.txt").length() == 5 && new File(home, "two.txt").length() == 6
                    && names(session).contains("two.txt"));
            assertEquals(View.GONE, session.folderBar.getVisibility());
        }
    }

    /**
     * The system's document provider, standing in for the folder the user picks: local files, the
     * document id is the absolute path; answers child listings of a tree. (Document contents are
     * registered with the resolver: a provider's file descriptors need java.io opened on Java 17.)
     */
    public static class FolderDocuments extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Without a projection, the cursor has the id, name and MIME type columns.
            String[] columns = projection != null ? projection : new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE};
            MatrixCursor cursor = new MatrixCursor(columns);
            // The document id is the file's absolute path, so the document is read straight from
            // disk.
            File document = new File(DocumentsContract.getDocumentId(uri));
            // A Uri ending in /children asks for the folder's entries; any other Uri asks for the
            // document itself.
            File[] rows = uri.getPath().endsWith("/children") ? document.listFiles() : new File[]{document};
            // listFiles gives null for a plain file, which becomes no rows.
            for (File file : rows != null ? rows : new File[0]) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, file.getAbsolutePath());
                row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, file.getName());
                // Folders report the directory MIME type, and every file reports text/plain.
                row.add(DocumentsContract.Document.COLUMN_MIME_TYPE, file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "text/plain");
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider operations answer null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void namesAreKeptToOneSafePathSegment() throws Exception {
        File local = tmp.newFolder("local");
        Prefs.getInstance().prefs.edit().putString("ftp_local_dir", local.getAbsolutePath()).commit();
        FTPSession session = open();
        // A remote name that would leave the download folder is refused.
        session.downloadFiles(Collections.singletonList(".."));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(session.getString(R.string.app_ftp_bad_name), ShadowToast.getTextOfLatestToast());
        // A picked file's control characters become '_' in the uploaded name.
        File picked = new File(tmp.newFolder("pick"), "a\tb.txt");
        Files.write(picked.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        // handleUploadUris is called directly, without the picker.
        session.handleUploadUris(Collections.singletonList(Uri.fromFile(picked)));
        waitFor(() -> new File(home, "a_b.txt").isFile());
    }

    @Test
    public void makesAFolderRenamesAFileAndRemovesAFolderWithItsContent() {
        FTPSession session = open();
        // FAB menu, "new folder"
        session.addButton.performClick();
        // confirm types the name into the new-folder dialog and presses OK.
        pick(0);
        confirm("docs");
        waitFor(() -> new File(home, "docs").isDirectory());
        // File menu of a.txt, "rename"
        session.fileAdapter.itemListener.onItemClick(indexOf(session, "a.txt"));
        // Entry 4 of a.txt's menu is rename.
        pick(4);
        confirm("renamed.txt");
        waitFor(() -> new File(home, "renamed.txt").isFile() && !new File(home, "a.txt").exists());
        // Long tap selects "sub"; remove it with its file
        waitFor(() -> names(session).contains("renamed.txt"));
        session.fileAdapter.itemListener.onItemLongClick(indexOf(session, "sub"));
        // Removing asks first; after the positive button, sub goes away together with c.txt.
        shadowOf(session).clickMenuItem(R.id.action_ftp_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !new File(home, "sub").exists() && !names(session).contains("sub"));
    }

    @Test
    public void hiddenFilesAndSortOrderFollowTheMenu() throws Exception {
        FTPSession session = open();
        // .hidden is written after the listing loaded, so it shows up only when the menu toggle
        // lists the folder again.
        Files.write(new File(home, ".hidden").toPath(), "h".getBytes(StandardCharsets.UTF_8));
        shadowOf(session).clickMenuItem(R.id.action_ftp_hidden);
        waitFor(() -> names(session).contains(".hidden"));
        // Size, reversed: the folder first, then the biggest file.
        shadowOf(session).clickMenuItem(R.id.action_ftp_sort);
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) sort.findViewById(R.id.sort_type)).check(R.id.sort_size);
        ((android.widget.CheckBox) sort.findViewById(R.id.sort_reverse)).setChecked(true);
        sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sizes are a.txt 5, b.txt 2 and .hidden 1; reversed, the biggest file comes first, and
        // sub still leads.
        waitFor(() -> names(session).toString().equals("[sub, a.txt, b.txt, .hidden]"));
    }

    @Test
    public void makesANewFileAndShowsItsUrl() {
        FTPSession session = open();
        session.addButton.performClick();
        // Entry 1 of the add menu creates a file.
        pick(1);
        confirm("new.txt");
        waitFor(() -> new File(home, "new.txt").isFile() && names(session).contains("new.txt"));
        session.fileAdapter.itemListener.onItemClick(indexOf(session, "new.txt"));
        pick(6);
        android.widget.TextView url = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("ftp://u@127.0.0.1:" + port + "/new.txt", url.getText().toString());
    }

    @Test
    public void cutAndPasteMovesAFileToAnotherFolder() {
        FTPSession session = open();
        session.fileAdapter.itemListener.onItemClick(indexOf(session, "b.txt"));
        // Entry 5 cuts b.txt and shows the folder bar.
        pick(5);
        assertEquals(View.VISIBLE, session.folderBar.getVisibility());
        // Opening sub while the bar shows chooses the target folder.
        session.fileAdapter.itemListener.onItemClick(indexOf(session, "sub"));
        waitFor(() -> "/sub".equals(session.ftpClient.currentPath));
        // OK pastes into the current folder: b.txt moves into sub and is gone from home.
        session.folderBarOk.performClick();
        waitFor(() -> new File(home, "sub/b.txt").isFile() && names(session).contains("b.txt"));
        assertFalse(new File(home, "b.txt").exists());
        assertEquals(View.GONE, session.folderBar.getVisibility());
    }

    @Test
    public void permissionsDialogSendsSiteChmodWithTheChosenMode() throws Exception {
        List<String> chmods = Collections.synchronizedList(new ArrayList<>());
        // The server is restarted on the same home with a SITE CHMOD handler that records each
        // argument and replies 200; the new port is read again.
        server.stop();
        server = serve(home, (ioSession, context, request) -> {
            chmods.add(request.getArgument());
            ioSession.write(new DefaultFtpReply(200, "SITE CHMOD command successful"));
        });
        port = ((DefaultFtpServer) server).getListener("default").getPort();
        FTPSession session = open();
        // File menu of a.txt, "permissions": rwxr-xr-x
        session.fileAdapter.itemListener.onItemClick(indexOf(session, "a.txt"));
        pick(7);
        // rwxr-xr-x adds up per group with r=4, w=2, x=1: 4+2+1, 4+1, 4+1 gives 755.
        applyPermissions("rwxr-xr-x");
        String updated = " " + session.getString(R.string.app_perm_updated);
        waitFor(() -> chmods.size() == 1 && session.statusText.getText().toString().equals("a.txt" + updated));
        // The argument is the mode followed by the file's absolute path.
        assertEquals("CHMOD 755 /a.txt", chmods.get(0));
        // Two selected files, selection menu "permissions": rw-r--r-- on each
        session.fileAdapter.itemListener.onItemLongClick(indexOf(session, "a.txt"));
        session.fileAdapter.itemListener.onItemLongClick(indexOf(session, "b.txt"));
        shadowOf(session).clickMenuItem(R.id.action_ftp_permissions);
        applyPermissions("rw-r--r--");
        // rw-r--r-- gives 644 (4+2, 4, 4), sent once per selected file in listing order; the
        // status names the last file.
        waitFor(() -> chmods.size() == 3 && session.statusText.getText().toString().equals("b.txt" + updated));
        assertEquals("[CHMOD 755 /a.txt, CHMOD 644 /a.txt, CHMOD 644 /b.txt]", chmods.toString());
    }

    /** Sets the shown permissions dialog's nine switches to mode (as "rwxr-xr-x") and presses OK. */
    private static void applyPermissions(String mode) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The switch order matches the mode string: user, group, then all, each read, write, exec.
        int[] ids = {R.id.switch_ftp_uread, R.id.switch_ftp_uwrite, R.id.switch_ftp_uexec, R.id.switch_ftp_gread,
                R.id.switch_ftp_gwrite, R.id.switch_ftp_gexec, R.id.switch_ftp_aread, R.id.switch_ftp_awrite, R.id.switch_ftp_aexec};
        for (int i = 0; i < ids.length; i++) {
            ((android.widget.CompoundButton) dialog.findViewById(ids[i])).setChecked(mode.charAt(i) != '-');
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadNameConflictSkipsKeepsBothOrRewrites() throws Exception {
        File pickDir = tmp.newFolder("pick");
        File mine = new File(pickDir, "a.txt");
        Files.write(mine.toPath(), "local!".getBytes(StandardCharsets.UTF_8));
        File other = new File(pickDir, "n.txt");
        Files.write(other.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        File remote = new File(home, "a.txt");
        FTPSession session = open();
        // Two files picked (the picker allows several: they come back as clip data); a.txt exists: skip it.
        Intent two = new Intent();
        // Several files picked come back as ClipData, one item per file.
        two.setClipData(new ClipData("files", new String[]{"text/plain"}, new ClipData.Item(Uri.fromFile(mine))));
        two.getClipData().addItem(new ClipData.Item(Uri.fromFile(other)));
        // The negative button skips a.txt: n.txt is uploaded, and the server's a.txt keeps
        // "hello".
        conflictChoice(session, two, AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> new File(home, "n.txt").length() == 3 && names(session).contains("n.txt"));
        assertEquals("hello", new String(Files.readAllBytes(remote.toPath()), StandardCharsets.UTF_8));
        // Keep both: stored under a free name, the server's file stays.
        conflictChoice(session, new Intent().setData(Uri.fromFile(mine)), AlertDialog.BUTTON_NEUTRAL);
        // Keep both stores the upload as "a (1).txt", the first free name, with the 6 local bytes.
        File kept = new File(home, "a (1).txt");
        waitFor(() -> kept.length() == 6 && names(session).contains("a (1).txt"));
        assertEquals("hello", new String(Files.readAllBytes(remote.toPath()), StandardCharsets.UTF_8));
        // Rewrite: replaces the server's file.
        conflictChoice(session, new Intent().setData(Uri.fromFile(mine)), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> remote.length() == 6);
        assertEquals("local!", new String(Files.readAllBytes(remote.toPath()), StandardCharsets.UTF_8));
    }

    /** FAB menu "Upload files", the picker answers result; the conflict dialog names a.txt; presses button. */
    private static void conflictChoice(FTPSession session, Intent result, int button) {
        session.addButton.performClick();
        pick(3);
        Intent chooser = shadowOf(session).getNextStartedActivityForResult().intent;
        shadowOf(session).receiveResult(chooser, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is app_exists_q for one file, a blank line, then the conflicting name.
        assertEquals(session.getString(R.string.app_exists_q, 1) + "\n\na.txt",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rawCommandReplyShowsInTheSessionLog() {
        FTPSession session = open();
        // The log screen shows the session's log; clearing there (RESULT_OK) clears it here.
        shadowOf(session).clickMenuItem(R.id.action_ftp_log);
        Intent log = shadowOf(session).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());
        LogActivity screen = Robolectric.buildActivity(LogActivity.class, log).setup().get();
        // "230 " in the log is the server's reply to the login.
        waitFor(() -> screen.logText.contains("230 "));
        // The log screen returns RESULT_OK, and the session empties its log buffer.
        shadowOf(session).receiveResult(log, Activity.RESULT_OK, null);
        assertEquals(0, session.logBuffer.length());
        // A typed command is split on whitespace into its verb and argument.
        shadowOf(session).clickMenuItem(R.id.action_ftp_help);
        // Spaces around the command are dropped, so the log shows "> SYST", and 215 is the
        // server's reply.
        confirm("  SYST  ");
        waitFor(() -> session.logBuffer.indexOf("215 ") >= 0);
        assertTrue(session.logBuffer.indexOf("> SYST") >= 0);
        shadowOf(session).clickMenuItem(R.id.action_ftp_help);
        // The run of spaces is collapsed to one, giving "> SIZE a.txt"; the reply 213 5 is a.txt's
        // size.
        confirm("SIZE   a.txt");
        waitFor(() -> session.logBuffer.indexOf("213 5") >= 0);
        assertTrue(session.logBuffer.indexOf("> SIZE a.txt") >= 0);
        // The reply stands once in the log; the status line shows it.
        assertEquals(session.logBuffer.indexOf("213 5"), session.logBuffer.lastIndexOf("213 5"));
        assertTrue(session.statusText.getText().toString().contains("213 5"));
    }

    /** Types text into the shown dialog's field and presses its positive button. */
    private static void confirm(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        GotoDialog dialog = (GotoDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edit_name);
        // The raw-command dialog uses edit_ftp_cmd instead of edit_name.
        if (field == null) field = dialog.findViewById(R.id.edit_ftp_cmd);
        field.setText(text);
        dialog.alert.positiveButton.performClick();
        // The dialog closes once OK accepts the text.
        assertFalse(dialog.isShowing());
    }

    /** Picks an entry of the shown dialog's item list. */
    static void pick(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The item list is found by walking the dialog's view tree.
        ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The position doubles as the item id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * ListView found, or null when there is none.
     */
    public static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> names(FTPSession session) {
        List<String> names = new ArrayList<>();
        // Items are cast to RemoteFile, and their names keep the adapter's order.
        for (Object item : session.fileAdapter.items) names.add(((RemoteFile) item).name);
        return names;
    }

    static int indexOf(FTPSession session, String name) {
        // Gives -1 when the name is not in the listing.
        return names(session).indexOf(name);
    }

    public static void waitFor(BooleanSupplier done) {
        // The deadline is 15 seconds; each round idles the main looper and sleeps 20 ms, so
        // background transfers and posted UI updates both make progress.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs callbacks posted by the step that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
