package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * One FTP/FTPS session (commons-net FTPClient/FTPSClient) for the browse screen. All commands run
 * in order on one worker thread; results go to the TransferListener. File transfers are queued as
 * TransferTasks on the shared transfer queue, each with its own connection.
 */
public final class FtpClient implements ProtocolCommandListener {
    public final TransferListener listener;
    public final ServerConfig config;
    public final AppState settings;
    /** The command connection; client is the same object. */
    public final FTPClient connection;
    public final FTPClient client;
    /** Runs every command of this session, in order; executor is the same object. */
    public final ExecutorService worker;
    public final ExecutorService executor;
    /** The entries of the current folder, by name. */
    public final ConcurrentHashMap<String, RemoteFile> entries = new ConcurrentHashMap<>();
    /** Folder opened first; null for the server's start folder. */
    public final String startDir;
    /** True for a session that only carries transfers and shows no listing. */
    public final boolean transferOnly;
    public volatile String currentPath = "/";
    public volatile boolean started;
    public volatile boolean connected;
    public volatile boolean aborted;
    /** True while a typed command (FtpRequest) waits for its reply, which the request reports. */
    public volatile boolean rawCommand;
    public volatile boolean showHidden;
    public boolean readySent;
    public Timer keepAliveTimer;

    public FtpClient(TransferListener listener, ServerConfig config, boolean transferOnly, String startDir) {
        this.listener = listener;
        this.config = config;
        this.transferOnly = transferOnly;
        this.startDir = startDir;
        this.settings = new AppState();
        this.showHidden = settings.showHidden;
        this.connection = newConnection(config, settings);
        this.client = connection;
        this.connection.addProtocolCommandListener(this);
        // One thread, which ends after 30 idle seconds, so a closed session leaves none behind and
        // its worker still takes the final disconnect.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        this.worker = pool;
        this.executor = worker;
    }

    public static String getString(int resId) {
        return AutodafeBridge.instance().getString(resId);
    }

    /** dir + "/" + name, without doubling the slash; an absolute name is returned as it is. */
    public static String joinPath(String dir, String name) {
        if (name == null || name.isEmpty()) {
            return dir;
        }
        if (name.startsWith("/") || TextUtils.isEmpty(dir)) {
            return name;
        }
        return dir.endsWith("/") ? dir + name : dir + "/" + name;
    }

    /** True when file resolves to a place inside root (checked on the canonical paths). */
    public static boolean isInside(File root, File file) {
        try {
            String rootPath = root.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /** A configured, unconnected client for config (FTPS when the site asks for it). */
    public static FTPClient newConnection(ServerConfig config, AppState settings) {
        FTPClient ftp = config.secure || config.implicit ? new FTPSClient(config.implicit) : new FTPClient();
        ftp.setAutodetectUTF8(settings.autoEncoding);
        ftp.setListHiddenFiles(settings.showHidden);
        ftp.setConnectTimeout(Math.max(0, settings.waitTime) * 1000);
        ftp.setDefaultTimeout(Math.max(0, settings.waitTime) * 1000);
        ftp.setControlKeepAliveTimeout(Duration.ofSeconds(Math.max(0, settings.keepAlive)));
        ftp.setControlKeepAliveReplyTimeout(Duration.ofSeconds(Math.max(0, settings.remoteKeepAlive)));
        ftp.setUseEPSVwithIPv4(settings.epsv);
        return ftp;
    }

    /**
     * Connects and logs in ftp with config, sets up FTPS protection, the data connection mode and
     * the file type. Returns false (after a status message on listener, if any) on failure.
     */
    public static boolean open(FTPClient ftp, ServerConfig config, AppState settings, TransferListener listener) throws IOException {
        ftp.connect(config.host, config.port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            if (listener != null) {
                listener.onStatusMessage(getString(R.string.app_ftp_refused) + ": " + ftp.getReplyString().trim(), true);
            }
            ftp.disconnect();
            return false;
        }
        if (!ftp.login(config.user, config.password)) {
            if (listener != null) {
                listener.onStatusMessage(getString(R.string.app_ftp_login_fail) + ": " + ftp.getReplyString().trim(), true);
            }
            ftp.disconnect();
            return false;
        }
        if (ftp instanceof FTPSClient) {
            // Protect the data connections as well: PBSZ 0, PROT P.
            ((FTPSClient) ftp).execPBSZ(0);
            ((FTPSClient) ftp).execPROT("P");
        }
        switch (config.mode) {
            case 1:
                ftp.enterLocalActiveMode();
                if (!TextUtils.isEmpty(settings.remoteHost)) {
                    ftp.setActiveExternalIPAddress(settings.remoteHost);
                }
                break;
            case 2:
                ftp.enterLocalPassiveMode();
                ftp.enterRemotePassiveMode();
                break;
            case 3:
                ftp.enterLocalActiveMode();
                ftp.enterRemoteActiveMode(InetAddress.getByName(TextUtils.isEmpty(settings.remoteHost) ? config.host : settings.remoteHost), config.port);
                break;
            default:
                ftp.enterLocalPassiveMode();
                break;
        }
        switch (settings.transferType) {
            case ASCII:
                ftp.setFileType(FTP.ASCII_FILE_TYPE);
                break;
            case EBCDIC:
                ftp.setFileType(FTP.EBCDIC_FILE_TYPE);
                break;
            default:
                ftp.setFileType(FTP.BINARY_FILE_TYPE);
                break;
        }
        return true;
    }

    public boolean isOpen() {
        return connected && connection.isConnected();
    }

    // ---- session steps, run on the worker (see KeepAliveAction) ----

    /** Connects, logs in and lists the first folder. */
    public void start() {
        aborted = false;
        listener.onTransferStarted();
        report(config.host + ":" + config.port, R.string.app_connecting, false);
        try {
            if (!open(connection, config, settings, listener)) {
                stop();
                return;
            }
            connected = true;
            report(config.host, R.string.app_connected, false);
            String system = "N/A";
            try {
                system = connection.getSystemType();
            } catch (IOException ignored) {
                // SYST is optional
            }
            listener.onLog(getString(R.string.app_system) + ": " + system, false);
            startKeepAlive();
            if (!TextUtils.isEmpty(startDir)) {
                // A start folder that no longer exists leaves the server's start folder.
                connection.changeWorkingDirectory(startDir);
            }
            listDir();
        } catch (IOException e) {
            report(e.getMessage() == null ? config.host : e.getMessage(), R.string.app_err_io, true);
            stop();
        }
    }

    /** Logs out and closes the connection; the listener is told the session ended. */
    public void stop() {
        boolean wasConnected = connected;
        connected = false;
        stopKeepAlive();
        try {
            if (connection.isConnected()) {
                if (wasConnected) {
                    connection.logout();
                }
                connection.disconnect();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        // A client replaced by a reconnect stays quiet, so it cannot mark the new one closed.
        if (!(listener instanceof FTPSession) || ((FTPSession) listener).ftpClient == this) {
            listener.onListChanged();
        }
    }

    /** Goes to the parent folder and lists it. */
    public void up() {
        if (!checkConnected()) {
            return;
        }
        try {
            if (connection.changeToParentDirectory()) {
                listDir();
            } else {
                report(currentPath, R.string.app_err_cd, true);
            }
        } catch (IOException e) {
            ioFailed(currentPath);
        }
    }

    /** Changes to path (absolute, or relative to the current folder) and lists it. */
    public void openDir(String path) {
        worker.submit(() -> {
            if (!checkConnected()) {
                return;
            }
            try {
                if (connection.changeWorkingDirectory(path)) {
                    listDir();
                } else {
                    report(path, R.string.app_err_cd, true);
                }
            } catch (IOException e) {
                ioFailed(path);
            }
        });
    }

    public void changeDirectory(String path) {
        openDir(path);
    }

    /** Lists the current folder again; quiet leaves out the status line. */
    public void refresh(boolean quiet) {
        worker.submit(() -> {
            if (!checkConnected()) {
                return;
            }
            try {
                listDir();
            } catch (IOException e) {
                ioFailed(currentPath);
            }
        });
    }

    /** Shows or hides dot files and lists the folder again. */
    public void setShowHidden(boolean show) {
        showHidden = show;
        connection.setListHiddenFiles(show);
        if (connected) {
            try {
                listDir();
            } catch (IOException e) {
                ioFailed(currentPath);
            }
        }
    }

    /** Lists the server's current folder into entries and hands the sorted list to the listener. */
    public void listDir() throws IOException {
        String pwd = connection.printWorkingDirectory();
        if (pwd != null) {
            currentPath = pwd;
        }
        FTPFile[] files = settings.mlsd ? connection.mlistDir() : connection.listFiles();
        LinkedList<RemoteFile> list = new LinkedList<>();
        entries.clear();
        long total = 0;
        if (files != null) {
            for (FTPFile f : files) {
                if (f == null || f.getName() == null) {
                    continue;
                }
                String name = f.getName();
                int slash = name.lastIndexOf('/');
                if (slash >= 0 && slash < name.length() - 1) {
                    name = name.substring(slash + 1);
                    f.setName(name);
                }
                if (name.equals(".") || name.equals("..") || (!showHidden && name.startsWith("."))) {
                    continue;
                }
                RemoteFile entry = new RemoteFile(f);
                entries.put(name, entry);
                list.add(entry);
                if (entry.isFile() && entry.size > 0) {
                    total += entry.size;
                }
            }
        }
        sort(list);
        listener.onEntriesLoaded(currentPath, list, total, "/".equals(currentPath));
        if (!readySent) {
            readySent = true;
            listener.onEntriesReady();
        }
    }

    /** Folders first, then by the sort setting (name, newest first, size), optionally reversed. */
    public void sort(List<RemoteFile> list) {
        AppState order = new AppState();
        Comparator<RemoteFile> byKey;
        switch (order.sortType) {
            case DATE:
                byKey = (a, b) -> {
                    if (a.date == null || b.date == null) {
                        return a.date == null ? (b.date == null ? 0 : 1) : -1;
                    }
                    return b.date.compareTo(a.date);
                };
                break;
            case SIZE:
                byKey = (a, b) -> Long.compare(a.size, b.size);
                break;
            default:
                byKey = (a, b) -> a.name.compareToIgnoreCase(b.name);
                break;
        }
        if (order.reverse) {
            byKey = byKey.reversed();
        }
        Comparator<RemoteFile> foldersFirst = (a, b) -> Boolean.compare(!a.isDirectory(), !b.isDirectory());
        Collections.sort(list, foldersFirst.thenComparing(byKey));
    }

    public boolean exists(String name) {
        return entries.containsKey(name);
    }

    public RemoteFileHandle remoteInfo(String name) {
        return new RemoteFileHandle(this, name);
    }

    public RemoteFileHandle getUri(String name) {
        return new RemoteFileHandle(this, name);
    }

    // ---- transfers ----

    /**
     * Queues a transfer of name in the current folder. mode: 1 upload a file, 3 download, 4
     * download to open (cache copy), 5 upload of an edited file.
     */
    public TransferTask transfer(int mode, File file, String name) {
        TransferTask task = new TransferTask(this, config, mode, currentPath, name, file, null);
        transfer(task);
        return task;
    }

    /** Queues a download that continues an existing partial local file. */
    public TransferTask queueDownload(int mode, File file, String name) {
        TransferTask task = new TransferTask(this, config, mode, currentPath, name, file, null);
        task.resume = true;
        transfer(task);
        return task;
    }

    public void transfer(TransferTask task) {
        if (listener instanceof android.app.Activity) {
            task.owner = (android.app.Activity) listener;
            task.ownerListener = listener;
        }
        TransferQueue.getDefault().enqueueTransfer(task);
    }

    public void downloadAll(Map<String, File> targets) {
        for (Map.Entry<String, File> e : targets.entrySet()) {
            transfer(3, e.getValue(), e.getKey());
        }
    }

    public void uploadFiles(Map<String, File> files) {
        for (Map.Entry<String, File> e : files.entrySet()) {
            transfer(1, e.getValue(), e.getKey());
        }
    }

    public void uploadUris(Map<String, Uri> uris) {
        for (Map.Entry<String, Uri> e : uris.entrySet()) {
            transfer(new TransferTask(this, config, 2, currentPath, e.getKey(), null, e.getValue()));
        }
    }

    /** Called by a finished task of this session: reports it and lists the folder again. */
    public void onTaskFinished(TransferTask task) {
        report(task.name, task.succeeded ? (task.isUpload() ? R.string.app_uploaded : R.string.app_downloaded)
                : (task.cancelled ? R.string.app_cancelled : (task.isUpload() ? R.string.app_err_upl : R.string.app_err_dwn)), task.mode != 4 || !task.succeeded);
        if (task.isUpload() && connected && task.remoteDir != null && task.remoteDir.equals(currentPath)) {
            refresh(true);
        }
    }

    // ---- messages ----

    /** A status message: text alone (resId -1), or the resource text followed by text. */
    public void report(String text, int resId, boolean important) {
        String message = resId == -1 ? text : (TextUtils.isEmpty(text) ? getString(resId) : getString(resId) + ": " + text);
        listener.onStatusMessage(message, important);
    }

    public void reportChange(String name, int resId, boolean important) {
        report(name, resId, important);
    }

    public void showStatus(int resId, boolean important) {
        listener.onStatusMessage(getString(resId), important);
    }

    /** A log line: text alone, or the resource text followed by text. */
    public void logWithResource(String text, int resId, boolean refresh) {
        listener.onLog(resId == -1 ? text : getString(resId) + ": " + text, refresh);
    }

    /** Logs a reply code with the server's reply text. */
    public void logWithResource(int replyCode, int resId, boolean refresh) {
        String reply = connection.getReplyString();
        logWithResource(reply != null ? reply.trim() : Integer.toString(replyCode), resId, refresh);
    }

    @Override
    public void protocolCommandSent(ProtocolCommandEvent event) {
        String line = event.getMessage().trim();
        // Never write the password into the log.
        if (line.regionMatches(true, 0, "PASS ", 0, 5)) {
            line = "PASS ******";
        }
        listener.onLog("> " + line, false);
    }

    @Override
    public void protocolReplyReceived(ProtocolCommandEvent event) {
        if (!rawCommand) {
            listener.onLog(event.getMessage().trim(), false);
        }
    }

    public boolean checkConnected() {
        if (!connected || !connection.isConnected()) {
            showStatus(R.string.app_ftp_nc, true);
            return false;
        }
        return true;
    }

    public void ioFailed(String name) {
        report(name, R.string.app_err_io, true);
        if (!connection.isConnected()) {
            stop();
        }
    }

    /** With the NOOP setting on, a NOOP is queued on the worker every keepAlive seconds. */
    public void startKeepAlive() {
        if (!settings.noop) {
            return;
        }
        long period = Math.max(1000L, settings.keepAlive * 1000L);
        keepAliveTimer = new Timer("ftp-noop", true);
        keepAliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                worker.submit(new KeepAliveAction(FtpClient.this, (byte) 1));
            }
        }, period, period);
    }

    public void stopKeepAlive() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
    }

    /** Sends one NOOP; a dead connection ends the session. */
    public void noop() {
        if (!connected) {
            return;
        }
        try {
            connection.sendNoOp();
        } catch (IOException e) {
            ioFailed(config.host);
        }
    }

    // ---- file management, each queued on the worker ----

    /** Creates a folder in the current folder. */
    public void makeDir(String name) {
        worker.submit(() -> {
            if (!checkConnected()) {
                return;
            }
            try {
                if (connection.makeDirectory(joinPath(currentPath, name))) {
                    report(name, R.string.app_created, false);
                    listDir();
                } else {
                    report(name + " " + connection.getReplyString().trim(), R.string.app_error, true);
                }
            } catch (IOException e) {
                ioFailed(name);
            }
        });
    }

    /** Creates an empty file in the current folder. */
    public void makeFile(String name) {
        worker.submit(() -> {
            if (!checkConnected()) {
                return;
            }
            try {
                if (connection.storeFile(joinPath(currentPath, name), new java.io.ByteArrayInputStream(new byte[0]))) {
                    report(name, R.string.app_created, false);
                    listDir();
                } else {
                    report(name + " " + connection.getReplyString().trim(), R.string.app_error, true);
                }
            } catch (IOException e) {
                ioFailed(name);
            }
        });
    }

    /** Renames or moves from to to (RNFR/RNTO); both are full or current-folder paths. */
    public void rename(String from, String to) {
        worker.submit(() -> {
            if (!checkConnected()) {
                return;
            }
            try {
                if (connection.rename(joinPath(currentPath, from), joinPath(currentPath, to))) {
                    report(from, R.string.app_renamed, false);
                    listDir();
                } else {
                    report(from, R.string.app_err_rn, true);
                }
            } catch (IOException e) {
                ioFailed(from);
            }
        });
    }

    /** Sets the permissions of names in folder with SITE CHMOD mask (for example "644"). */
    public void chmod(List<String> names, String folder, String mask) {
        worker.submit(() -> {
            if (!checkConnected()) {
                return;
            }
            for (String name : names) {
                try {
                    if (FTPReply.isPositiveCompletion(connection.sendCommand("SITE CHMOD " + mask + " " + joinPath(folder, name)))) {
                        report(name + " " + getString(R.string.app_perm_updated), -1, false);
                    } else {
                        report(name, R.string.app_err_sp, true);
                    }
                } catch (IOException e) {
                    ioFailed(name);
                    return;
                }
            }
            try {
                listDir();
            } catch (IOException e) {
                ioFailed(folder);
            }
        });
    }

    public List<String> names() {
        return new ArrayList<>(entries.keySet());
    }
}
