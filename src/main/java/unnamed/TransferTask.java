/*
 * Runs one FTP upload or download on a new connection of its own and reports through the shared
 * TransferQueue. run picks upload or download by mode and closes any live connection afterwards.
 * It then calls finish, which sets the final status, drops the task from the queue's list,
 * notifies listeners and tells the client. Folders are walked recursively up to 32 levels deep.
 * Every block passes through copy, which checks cancellation and drives progress.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import webtools.ddm.com.webtools.R;

/**
 * One queued FTP transfer (a file or a whole folder), run by the shared transfer queue on its own
 * connection, so browsing and several transfers can go on at the same time. mode: 1 upload of a
 * local file or folder, 2 upload of a content URI, 3 download, 4 download of a cache copy to
 * open, 5 upload of an edited file (refused when the remote file changed since stamp).
 */
public final class TransferTask implements Runnable {
    /**
     * A shared counter, so each task built in the process gets a distinct id, starting at 1.
     */
    public static final AtomicInteger nextId = new AtomicInteger(1);

    public final int id = nextId.getAndIncrement();
    public final FtpClient client;
    public final ServerConfig config;
    public final AppState settings = new AppState();
    public final int mode;
    public final String remoteDir;
    public final String remoteName;
    public final String name;
    public final String fileName;
    public final String title;
    public final File localCopy;
    public final String path;
    public final Uri uri;
    /** The activity that queued the task, cleared when it goes away. */
    public Object owner;
    public TransferListener ownerListener;
    /** Continue a partial local file (download). */
    public boolean resume;
    /** Upload even when the remote file changed (mode 5). */
    public boolean force;
    /** Remote modification time: when downloaded (download), expected before upload (mode 5). */
    public String stamp;
    /** Remote modification time after a successful upload. */
    public String remoteStamp;
    /**
     * The flags are volatile, so other threads see the worker's latest values without locking.
     */
    public volatile boolean started;
    public volatile boolean running;
    public volatile boolean done;
    public volatile boolean cancelled;
    public volatile boolean succeeded;
    public volatile boolean conflict;
    /** Percent done, or -1 while unknown. */
    public volatile int progress = -1;
    public volatile String statusText = "";
    public volatile FTPClient activeConnection;
    public long lastNotify;

    public TransferTask(FtpClient client, ServerConfig config, int mode, String remoteDir, String remoteName, File localCopy, Uri uri) {
        this.client = client;
        this.config = config;
        this.mode = mode;
        this.remoteDir = remoteDir;
        this.remoteName = remoteName;
        this.name = remoteName;
        this.fileName = remoteName;
        this.title = remoteName;
        this.localCopy = localCopy;
        this.path = localCopy != null ? localCopy.getAbsolutePath() : null;
        this.uri = uri;
    }

    public boolean isUpload() {
        return mode == 1 || mode == 2 || mode == 5;
    }

    public String remotePath() {
        return FtpClient.joinPath(remoteDir, remoteName);
    }

    /** Stops the transfer: a queued one never starts, a running one aborts at the next block. */
    public void cancel() {
        cancelled = true;
        // A task that is not yet running is marked done at once. A running one notices cancelled
        // at its next block and finishes itself.
        if (!running) {
            done = true;
        }
    }

    @Override
    public void run() {
        TransferQueue hub = TransferQueue.getDefault();
        // A task cancelled while queued, or whose client was aborted, skips connecting entirely.
        // It still goes through finish, so it leaves the list and listeners hear about it.
        if (cancelled || isAborted()) {
            cancelled = true;
            finish(hub);
            return;
        }
        started = true;
        running = true;
        statusText = FtpClient.getString(R.string.app_connecting);
        hub.notifyTransferListeners(this);
        FTPClient ftp = FtpClient.newConnection(config, settings);
        activeConnection = ftp;
        try {
            if (FtpClient.open(ftp, config, settings, null)) {
                succeeded = isUpload() ? upload(ftp) : download(ftp);
            } else {
                // When opening fails, the server's last reply becomes the status. finish keeps
                // that text unless the task was aborted, since succeeded and conflict are both
                // false.
                statusText = ftp.getReplyString() != null ? ftp.getReplyString().trim() : FtpClient.getString(R.string.app_err_io);
            }
        } catch (IOException e) {
            statusText = e.getMessage() != null ? e.getMessage() : FtpClient.getString(R.string.app_err_io);
        } finally {
            // logout is attempted only on a live connection, and disconnect runs even if logout
            // throws.
            try {
                if (ftp.isConnected()) {
                    try {
                        ftp.logout();
                    } finally {
                        ftp.disconnect();
                    }
                }
            } catch (IOException ignored) {
                // the connection is dropped anyway
            }
            activeConnection = null;
        }
        finish(hub);
    }

    public boolean isAborted() {
        // client.aborted is a flag shared by the client's tasks, and TransferQueue.enqueueTransfer
        // clears it whenever a new task is queued.
        return cancelled || (client != null && client.aborted);
    }

    public void finish(TransferQueue hub) {
        running = false;
        done = true;
        // Status priority is success, then a remote-change conflict, then cancellation. Otherwise
        // the error text set during run stays.
        if (succeeded) {
            progress = 100;
            statusText = FtpClient.getString(isUpload() ? R.string.app_uploaded : R.string.app_downloaded);
        } else if (conflict) {
            statusText = FtpClient.getString(R.string.app_ftp_changed_q);
        } else if (isAborted()) {
            cancelled = true;
            statusText = FtpClient.getString(R.string.app_cancelled);
        }
        hub.tasks.remove(this);
        hub.notifyRemoved(this);
        if (client != null) {
            client.onTaskFinished(this);
        }
    }

    public boolean download(FTPClient ftp) throws IOException {
        String remote = remotePath();
        stamp = ftp.getModificationTime(remote);
        // A successful CWD means the remote path is a folder, so the whole tree is copied.
        // Otherwise the path is fetched as one file.
        if (ftp.changeWorkingDirectory(remote)) {
            return downloadDir(ftp, remote, localCopy, 0);
        }
        long size = parseSize(ftp.getSize(remote));
        // Resume continues from the local file's length. For a 4000-byte partial file, the server
        // is asked to restart at 4000 and the bytes are appended.
        return downloadFile(ftp, remote, localCopy, size, resume && localCopy.isFile() ? localCopy.length() : 0);
    }

    public boolean downloadDir(FTPClient ftp, String remote, File dir, int depth) throws IOException {
        // Recursion stops past 32 levels, and a folder that neither exists nor can be created
        // fails that branch.
        if (depth > 32 || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        FTPFile[] files = settings.mlsd ? ftp.mlistDir(remote) : ftp.listFiles(remote);
        boolean ok = true;
        if (files != null) {
            for (FTPFile f : files) {
                if (isAborted()) {
                    return false;
                }
                String childName = f.getName();
                // Only the part after the last slash is used. Empty, dot, dot-dot and backslash
                // names are skipped, so each entry is written directly inside dir.
                int slash = childName.lastIndexOf('/');
                if (slash >= 0) {
                    childName = childName.substring(slash + 1);
                }
                if (childName.isEmpty() || childName.equals(".") || childName.equals("..") || childName.indexOf('\\') >= 0) {
                    continue;
                }
                File local = new File(dir, childName);
                String child = FtpClient.joinPath(remote, childName);
                if (f.isDirectory()) {
                    // ok &= keeps going after a failed child, so one bad file does not stop the
                    // rest but makes the whole result false.
                    ok &= downloadDir(ftp, child, local, depth + 1);
                } else {
                    ok &= downloadFile(ftp, child, local, f.getSize(), 0);
                }
            }
        }
        return ok;
    }

    public boolean downloadFile(FTPClient ftp, String remote, File local, long size, long offset) throws IOException {
        File parent = local.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // Offset 0 asks for the whole file. The output appends only when offset is above 0 and
        // otherwise overwrites.
        ftp.setRestartOffset(offset);
        InputStream in = ftp.retrieveFileStream(remote);
        // A null stream means the server refused the transfer, and its reply text becomes the
        // status.
        if (in == null) {
            statusText = ftp.getReplyString() != null ? ftp.getReplyString().trim() : remote;
            return false;
        }
        boolean complete;
        try (OutputStream out = new FileOutputStream(local, offset > 0)) {
            complete = copy(in, out, offset, size, ftp);
        } finally {
            in.close();
        }
        // completePendingCommand reads the server's closing reply, which has to be consumed after
        // the stream is closed before the connection can carry another command.
        return ftp.completePendingCommand() && complete;
    }

    public boolean upload(FTPClient ftp) throws IOException {
        String remote = remotePath();
        // A mode 5 upload is refused when the server's current time differs from stamp, unless
        // force is set. A missing time on either side lets it through.
        if (mode == 5 && stamp != null && !force) {
            String current = ftp.getModificationTime(remote);
            if (current != null && !current.equals(stamp)) {
                conflict = true;
                return false;
            }
        }
        boolean ok;
        // A name with folders ("dir/sub/file") gets its folders first.
        int slash = remoteName.lastIndexOf('/');
        // Only URI uploads create parent folders. For remoteName a/b/c.txt, one MKD is sent for a
        // and then one for a/b under remoteDir, and failures are ignored.
        if (uri != null && slash > 0) {
            String[] parts = remoteName.substring(0, slash).split("/");
            String dir = remoteDir;
            for (String part : parts) {
                dir = FtpClient.joinPath(dir, part);
                ftp.makeDirectory(dir);
            }
        }
        if (uri != null) {
            ContentResolver resolver = AutodafeBridge.instance().getContentResolver();
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return false;
            }
            try {
                // Size is -1 because the URI's length is not read, so progress stays unknown and
                // the status shows only the bytes sent.
                ok = uploadStream(ftp, in, remote, -1);
            } finally {
                in.close();
            }
        } else if (localCopy.isDirectory()) {
            ok = uploadDir(ftp, localCopy, remote, 0);
        } else {
            try (InputStream in = new FileInputStream(localCopy)) {
                ok = uploadStream(ftp, in, remote, localCopy.length());
            }
        }
        if (ok) {
            remoteStamp = ftp.getModificationTime(remote);
        }
        return ok;
    }

    public boolean uploadDir(FTPClient ftp, File dir, String remote, int depth) throws IOException {
        if (depth > 32) {
            return false;
        }
        // An existing folder answers MKD with an error; that is not a failure here.
        ftp.makeDirectory(remote);
        File[] children = dir.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File child : children) {
                if (isAborted()) {
                    return false;
                }
                String target = FtpClient.joinPath(remote, child.getName());
                if (child.isDirectory()) {
                    ok &= uploadDir(ftp, child, target, depth + 1);
                } else {
                    try (InputStream in = new FileInputStream(child)) {
                        ok &= uploadStream(ftp, in, target, child.length());
                    }
                }
            }
        }
        return ok;
    }

    public boolean uploadStream(FTPClient ftp, InputStream in, String remote, long size) throws IOException {
        OutputStream out = ftp.storeFileStream(remote);
        if (out == null) {
            statusText = ftp.getReplyString() != null ? ftp.getReplyString().trim() : remote;
            return false;
        }
        boolean complete;
        try {
            complete = copy(in, out, 0, size, ftp);
        } finally {
            out.close();
        }
        return ftp.completePendingCommand() && complete;
    }

    /** Copies in to out, reporting progress; false when the task was cancelled on the way. */
    public boolean copy(InputStream in, OutputStream out, long start, long size, FTPClient ftp) throws IOException {
        // Data moves in 64 KiB blocks. Cancellation is checked once per block, after each read and
        // before writing.
        byte[] buffer = new byte[64 * 1024];
        long total = start;
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (isAborted()) {
                try {
                    // abort tells the server to stop the running transfer. An error here is
                    // ignored, since false is returned either way.
                    ftp.abort();
                } catch (IOException ignored) {
                    // the transfer stops either way
                }
                return false;
            }
            out.write(buffer, 0, n);
            total += n;
            updateProgress(total, size);
        }
        // A final update after the loop reports the end total, though the 250 ms throttle may keep
        // it from listeners.
        updateProgress(total, size);
        return true;
    }

    public void updateProgress(long doneBytes, long size) {
        // For 500000 of 2000000 bytes, progress is 25. An unknown size of -1 or 0 gives -1 and a
        // status showing only the bytes done.
        progress = size > 0 ? (int) Math.min(100, doneBytes * 100 / size) : -1;
        statusText = size > 0 ? DirDialogUtils.formatSize(doneBytes) + " / " + DirDialogUtils.formatSize(size)
                : DirDialogUtils.formatSize(doneBytes);
        long now = System.currentTimeMillis();
        // Listeners hear about progress at most four times a second.
        if (now - lastNotify >= 250) {
            lastNotify = now;
            TransferQueue.getDefault().notifyTransferListeners(this);
        }
    }

    /** The size from a SIZE reply ("213 1234" or "1234"), or -1. */
    public static long parseSize(String reply) {
        if (reply == null) {
            return -1;
        }
        String text = reply.trim();
        // The last space splits off the number. "213 1234" gives 1234, a bare "1234" is read
        // whole, and text that is not a number gives -1.
        int space = text.lastIndexOf(' ');
        try {
            return Long.parseLong(space >= 0 ? text.substring(space + 1) : text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
