/*
 * Deletes a selection over the session's FTP connection. Each name is joined to folder and is
 * either removed recursively, when directories lists it, or deleted as a file, with one report per
 * name. An I/O error stops the batch; otherwise the folder is listed again so the view shows what
 * remains.
 */
package unnamed;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.IOException;
import java.util.List;

import webtools.ddm.com.webtools.R;

/**
 * Deletes the given names of one remote folder on the session's connection; the names listed in
 * directories are removed with their whole content. The folder is listed again afterwards.
 */
public final class FileBatchTask implements Runnable {
    public final FtpClient client;
    public final List<String> names;
    public final List<String> directories;
    public final String folder;

    public FileBatchTask(FtpClient client, List names, List directories, String folder) {
        this.client = client;
        this.names = names;
        this.directories = directories;
        this.folder = folder;
    }

    @Override
    public void run() {
        if (!client.checkConnected()) {
            return;
        }
        FTPClient ftp = client.connection;
        for (String name : names) {
            String path = FtpClient.joinPath(folder, name);
            try {
                boolean ok = directories.contains(name) ? removeDir(ftp, path, 0) : ftp.deleteFile(path);
                if (ok) {
                    client.report(name, R.string.app_removed, false);
                } else {
                    client.report(name, R.string.app_err_rm, true);
                }
            } catch (IOException e) {
                client.ioFailed(name);
                // After an I/O failure the remaining names are skipped and the folder is not
                // listed again.
                return;
            }
        }
        try {
            client.listDir();
        } catch (IOException e) {
            client.ioFailed(folder);
        }
    }

    /** Removes a folder after its content, depth first. */
    public boolean removeDir(FTPClient ftp, String path, int depth) throws IOException {
        // At more than 32 levels below the starting folder the walk stops, and the deeper content
        // stays on the server.
        if (depth > 32) {
            return false;
        }
        FTPFile[] files = client.settings.mlsd ? ftp.mlistDir(path) : ftp.listFiles(path);
        if (files != null) {
            for (FTPFile f : files) {
                String name = f.getName();
                int slash = name.lastIndexOf('/');
                // Entries given as paths are reduced to their last segment before being joined to
                // path.
                if (slash >= 0) {
                    name = name.substring(slash + 1);
                }
                // Skipping "." and ".." keeps the walk from recursing into the folder itself or
                // its parent.
                if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                    continue;
                }
                String child = FtpClient.joinPath(path, name);
                if (f.isDirectory()) {
                    removeDir(ftp, child, depth + 1);
                } else {
                    ftp.deleteFile(child);
                }
            }
        }
        // Results of the child deletes are ignored; success is whatever the server answers for
        // removing this folder.
        return ftp.removeDirectory(path);
    }
}
