package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Row taps of the FTP file list. In selection mode a tap toggles the row. Otherwise a tap on a
 * folder opens it and a tap on a file shows the file menu; a long tap starts selection mode with
 * that row selected.
 */
public final class FileItemListener implements ItemClickListener {
    public final FTPSession session;

    public FileItemListener(FTPSession session) {
        this.session = session;
    }

    @Override
    public void onItemClick(int position) {
        FileAdapter adapter = session.fileAdapter;
        RemoteFile file = adapter.getItem(position);
        if (file == null) {
            return;
        }
        if (adapter.selectionMode) {
            adapter.toggle(file);
            session.updateTitle();
            return;
        }
        if (!session.isConnected()) {
            ToastUtils.show(session.getString(R.string.app_ftp_nc));
            return;
        }
        if (file.isDirectory()) {
            session.setLoading(true);
            session.ftpClient.openDir(FtpClient.joinPath(session.ftpClient.currentPath, file.name));
            return;
        }
        if (!AppUtils2.isAlive(session)) {
            return;
        }
        ArrayList<FileMenuItem> actions = new ArrayList<>(Arrays.asList(FileMenuItem.values()));
        // A plain file cannot be entered; OPEN downloads and opens it instead.
        String[] labels = new String[actions.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = session.getString(actions.get(i).label);
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(session);
        ((AlertParams) builder.params).title = file.name;
        builder.setItems(labels, new FileActionListener(session, actions, false, file.name));
        builder.setNegativeButton(session.getString(R.string.app_cancel), null);
        builder.show();
    }

    @Override
    public void onItemLongClick(int position) {
        FileAdapter adapter = session.fileAdapter;
        RemoteFile file = adapter.getItem(position);
        if (file == null) {
            return;
        }
        if (!adapter.selectionMode) {
            session.selectionMode = true;
            adapter.selectionMode = true;
            session.invalidateOptionsMenu();
        }
        adapter.toggle(file);
        session.updateTitle();
    }
}
