/*
 * Serves two screens, and each callback casts editor to its own screen. For FTPEditor it receives
 * the text loader's outcome and moves it onto the UI thread. For FTPSession it receives a picked
 * folder tree, walks it on a background thread into a map from relative path to document URI, then
 * hands that map to the FTP client on the UI thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResultCallback;

import com.belromex.dirdialog.TextLoaderCallback;
import com.belromex.dirdialog.TextLoaderResult;
import com.belromex.dirdialog.TextLoaderStatus;

import java.util.LinkedHashMap;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPEditor;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Results of choosers, by kind: 9 the local copy FTPEditor loads (text or a load error), 10 the
 * folder picked in FTPSession for upload (its whole tree is uploaded into the current folder).
 */
public final class FileChooserContract implements ActivityResultCallback<Uri>, TextLoaderCallback {
    public final Object editor;
    public final byte kind;

    public FileChooserContract(Object editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onTextLoaded(TextLoaderResult result) {
        FTPEditor screen = (FTPEditor) editor;
        // The result is posted through runOnUiThread, so the screen is only touched on the UI
        // thread.
        screen.runOnUiThread(new LoadedTextTask(this, result));
    }

    @Override
    public void onTextLoadError(String path, TextLoaderStatus status) {
        FTPEditor screen = (FTPEditor) editor;
        screen.runOnUiThread(new ScreenUpdateTask((byte) 13, this, path, false));
    }

    @Override
    public void onActivityResult(Uri tree) {
        FTPSession session = (FTPSession) editor;
        if (tree == null) {
            // A null Uri means the picker was closed without a choice.
            return;
        }
        if (!session.isConnected()) {
            ToastUtils.show(session.getString(R.string.app_ftp_nc));
            return;
        }
        // The client is read now, so the upload goes to the connection that is current when the
        // folder is picked.
        FtpClient client = session.ftpClient;
        TaskRunner.execute(() -> {
            LinkedHashMap<String, Uri> files = new LinkedHashMap<>();
            ContentResolver resolver = session.getContentResolver();
            String rootId = DocumentsContract.getTreeDocumentId(tree);
            // The root name is the part after the last '/' or, without one, after ':';
            // "primary:Download/Logs" gives "Logs", "primary:Music" gives "Music", and "primary:"
            // gives "", which becomes "upload".
            String rootName = rootId.substring(rootId.lastIndexOf(rootId.contains("/") ? '/' : ':') + 1);
            collect(resolver, tree, rootId, rootName.isEmpty() ? "upload" : rootName, files, 0);
            TaskRunner.runOnUi(session, () -> {
                if (files.isEmpty()) {
                    ToastUtils.show(session.getString(R.string.app_empty_dir));
                } else {
                    // Keys look like "Logs/sub/a.txt", so the picked folder is recreated by name
                    // inside the current remote folder.
                    client.uploadUris(files);
                }
            });
        });
    }

    /** Adds the files below the document to files, keyed by their path relative to the tree. */
    public static void collect(ContentResolver resolver, Uri tree, String documentId, String path, LinkedHashMap<String, Uri> files, int depth) {
        // Content more than 32 levels below the picked folder is left out.
        if (depth > 32) {
            return;
        }
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, documentId);
        String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_MIME_TYPE};
        try (Cursor cursor = resolver.query(children, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                String name = cursor.getString(1);
                // Empty names, dot entries and names containing a slash are skipped, so every key
                // is a chain of single path segments.
                if (name == null || name.isEmpty() || name.equals(".") || name.equals("..") || name.indexOf('/') >= 0) {
                    continue;
                }
                String childPath = path + "/" + name;
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                    collect(resolver, tree, id, childPath, files, depth + 1);
                } else {
                    // LinkedHashMap keeps the files in the order the provider listed them.
                    files.put(childPath, DocumentsContract.buildDocumentUriUsingTree(tree, id));
                }
            }
        } catch (Exception e) {
            // An unreadable folder is left out.
        }
    }
}
