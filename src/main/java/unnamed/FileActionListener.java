/*
 * Turns a click in a list dialog into an FTP operation on one remote path. The dialog position
 * picks an entry from actions, and the entry's ordinal, not the position, chooses the operation.
 * Every operation calls into the shared FTPSession: some download the path for opening, sharing,
 * editing or saving, and others cut it, show its permissions or confirm its removal. Renaming and
 * showing the path's URL open a second dialog, and this happens only while the session passes
 * AppUtils2.isAlive.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FileActionListener implements DialogInterface.OnClickListener {

    /**
     * One listener serves one path. The caller must build actions in the same order as the rows of
     * the dialog it is attached to.
     */
    public FileActionListener(FTPSession session, ArrayList actions, boolean allowReconnect, String path) {
        this.actions = actions;
        this.allowReconnect = allowReconnect;
        this.path = path;
        this.session = session;
    }

    /**
     * Holds FileMenuItem entries in dialog row order; onClick indexes it with the clicked
     * position, so a position past its end throws IndexOutOfBoundsException.
     */
    public final ArrayList actions;
    /**
     * When true, and the session is connected, entry 0 changes into the path as a directory
     * instead of downloading it.
     */
    public final boolean allowReconnect;
    public final String path;
    public final FTPSession session;


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        FTPSession session = this.session;

        // Ordinals 0 to 8 map to open, share, edit, download, rename, cut, URL, permissions and
        // remove; any higher ordinal does nothing.
        switch (((FileMenuItem) this.actions.get(which)).ordinal()) {
            case 0: {
                // With a live connection and allowReconnect set, the path is navigated into and
                // the loading indicator is shown first. Otherwise it is downloaded for opening,
                // even when disconnected.
                if (this.allowReconnect && session.isConnected()) {
                    session.setLoading(true);
                    session.ftpClient.changeDirectory(this.path);
                } else {
                    session.downloadFile(this.path, FileAction.OPEN);
                }

                return;
            }

            case 1: {
                session.downloadFile(this.path, FileAction.SHARE);
                return;
            }

            case 2: {
                session.downloadFile(this.path, FileAction.EDIT);
                return;
            }

            case 3: {
                // Each batch operation on the session takes a list, so the single path is wrapped
                // in an immutable one-element list.
                List paths = Collections.singletonList(this.path);
                session.downloadFiles(paths);
                return;
            }

            case 4: {
                // Skipped when the session fails AppUtils2.isAlive, which stops a dialog being
                // built on it.
                if (AppUtils2.isAlive(session)) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(session);
                    AlertParams params = (AlertParams) builder.params;
                    params.title = session.getString(R.string.app_rename) + ": " + this.path;
                    View view = session.getLayoutInflater().inflate(R.layout.edit_name, null);
                    final EditText nameEdit = (EditText) view.findViewById(R.id.edit_name);
                    // The edit field starts out holding the current path, so the user edits the
                    // old name rather than typing it again.
                    nameEdit.append(this.path);
                    params.view = view;
                    builder.setPositiveButton(session.getString(R.string.app_yes), null);
                    builder.setNegativeButton(session.getString(R.string.app_cancel), null);
                    GotoDialog dialog = builder.show();
                    // The confirm action is attached to the dialog that show() returned, and
                    // ClickDispatcher receives that dialog, the edit field and the old path so it
                    // can read the new name. The positive button was created with a null listener
                    // for this reason.
                    dialog.panel.positiveButton.setOnClickListener(new ClickDispatcher(session, dialog, nameEdit, this.path));
                }
            }

            return;

            case 5: {
                List paths = Collections.singletonList(this.path);
                session.cutFiles(paths);
                return;
            }

            case 6: {
                if (AppUtils2.isAlive(session)) {
                    // A disconnected session only gets a toast, because building the URL needs
                    // ftpClient.
                    if (!session.isConnected()) {
                        ToastUtils.show(session.getString(R.string.app_ftp_nc));
                    } else {
                        // The URL comes from the client's URI for the path, with true passed to
                        // toUrl, and the dialog shows it as its message.
                        String url = session.ftpClient.getUri(this.path).toUrl(true);
                        AlertDialogBuilder builder = new AlertDialogBuilder(session);
                        AlertParams params = (AlertParams) builder.params;
                        params.title = this.path;
                        params.message = url;
                        builder.setPositiveButton(session.getString(R.string.app_yes), null);
                        // UrlActionListener gets the path with mode 1 for the copy button, and the
                        // URL with mode 2 for the share button.
                        builder.setNegativeButton(session.getString(R.string.app_copy_url), new UrlActionListener(session, this.path, (byte) 1));
                        builder.setNeutralButton(session.getString(R.string.app_share), new UrlActionListener(session, url, (byte) 2));
                        builder.create().show();
                    }
                }
            }
            break;

            case 7: {
                List paths = Collections.singletonList(this.path);
                session.showPermissions(paths);
                return;
            }

            case 8: {
                List paths = Collections.singletonList(this.path);
                session.confirmRemove(paths);
                return;
            }

            default:
                break;
        }
    }
}
