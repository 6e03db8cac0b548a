/*
 * Runs one FTP or FTPS session for a UI callback on top of an Apache Commons Net client, and
 * reports results as log lines, messages and progress updates. Public operations queue runnables
 * on tasker: openSession connects, logs in and picks the data mode, and later calls list,
 * transfer, rename, delete or chmod on the server. filesMap holds the current directory listing
 * keyed by name, and isDirectory, fileExists, getPermissions, getFileInfo and newFileName all read
 * it; it is refilled after each change that succeeds. openSession has to run before any other
 * operation, and closeSession ends the session. isActive guards connecting and closing, and
 * isTransfering lets only one transfer run at a time.
 */
package webtools.ddm.com.webtools.tools.ftp;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.Notificator;
import webtools.ddm.com.webtools.utils.SimpleTimer;
import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

/**
 * Registers itself on its own client as the protocol listener, so each command sent and each reply
 * received is echoed to callback.log.
 */
public class FTPTool implements ProtocolCommandListener {

    /**
     * serverActive is the host handed to the client in REMOTE_ACTIVE mode. appDir is the local
     * folder where createFile builds its empty file before uploading it.
     */
    private final String serverActive, appDir;
    /**
     * The ordinal into FTPConfig.Mode.values() that enableFTP uses, read from the login.
     */
    private final int mode;
    /**
     * Chooses how setFileType sets the transfer type before every retrieve or store.
     */
    private final FTPConfig.FileMode fileType;
    private final FTPInterface callback;
    private final Tasker tasker;
    /**
     * useMLSD switches listing between mlistDir and listFiles. hiddenFiles is passed to the client
     * and also drives the local dot-name filter in updateFiles(FTPFile[]).
     */
    private final boolean useMLSD, hiddenFiles;
    private FTPClient client;
    private FTPLogin ftpLogin;
    private SimpleTimer noopTimer;
    /**
     * isActive is true from openSession until closeConnection. isTransfering blocks a second
     * download or upload, and abort or the end of a transfer clears it.
     */
    private boolean isActive, isTransfering;
    /**
     * workingDir is the directory last listed. helpString holds the HELP reply and stays "N/A"
     * until loadEnvironment succeeds.
     */
    private String workingDir, helpString;
    private FTPConfig.Sort sortType;
    /**
     * Maps each name in the current listing to its FTPFile; a repeated name keeps the last entry.
     * updateFiles clears and refills it.
     */
    private HashMap<String, FTPFile> filesMap;

    /**
     * Only builds and configures the client; no connection is made until openSession.
     * callback.ftpStarted is called before any config is read.
     */
    public FTPTool(FTPInterface callback, FTPLogin ftpLogin) {
        this.ftpLogin = ftpLogin;
        this.callback = callback;
        this.appDir = Utils.getAppDir();
        workingDir = "/";
        helpString = "N/A";
        this.filesMap = new HashMap<>();
        callback.ftpStarted();
        FTPConfig config = new FTPConfig();
        this.serverActive = config.serverActive;
        this.sortType = config.sortType;
        this.fileType = config.fileType;
        this.useMLSD = config.mlsd;
        this.hiddenFiles = config.hiddenFiles;
        this.mode = ftpLogin.getMode();
        this.tasker = new Tasker();
        FTPClientConfig clientConfig = new FTPClientConfig();
        // FTPS is chosen by the login, and useImplicit picks implicit TLS over explicit TLS.
        if (ftpLogin.useFTPS()) {
            client = new FTPSClient(ftpLogin.useImplicit());
        } else {
            client = new FTPClient();
        }
        // The keep-alive setting is in seconds and is scaled to milliseconds with a floor of one
        // second, so 0 or a negative value gives a 1000 ms period. The timer starts here, before
        // any connect, and sendNOOP checks only that client is not null.
        if (config.sendNoop) {
            int interval = config.keepAliveTimeout * 1000;
            if (interval < 1000) {
                interval = 1000;
            }
            noopTimer = new SimpleTimer(interval);
            noopTimer.start(new TimerTask() {
                @Override
                public void run() {
                    sendNOOP();
                }
            });
        }
        // Every setting is applied before connect, because the connect timeout and the listener
        // must already be set when the socket opens.
        client.configure(clientConfig);
        client.addProtocolCommandListener(this);
        client.setAutodetectUTF8(config.autoEncoding);
        client.setListHiddenFiles(hiddenFiles);
        // The config holds seconds and the client takes milliseconds, so 15 becomes 15000. A
        // negative value is clamped to 0.
        int timeout = config.connectionTimeout * 1000;
        if (timeout < 0) {
            timeout = 0;
        }
        client.setConnectTimeout(timeout);
        timeout = config.replyKeepAliveTimeout * 1000;
        if (timeout < 0) {
            timeout = 0;
        }
        client.setControlKeepAliveReplyTimeout(timeout);
        // Unlike the two timeouts above, this value is not multiplied by 1000, because the Commons
        // Net control keep-alive timeout is given in seconds.
        timeout = config.keepAliveTimeout;
        if (timeout < 0) {
            timeout = 0;
        }
        client.setControlKeepAliveTimeout(timeout);
        client.setUseEPSVwithIPv4(config.epsvIPv4);
    }

    /**
     * The full size goes to the ALLO command as a long.
     */
    private void allocate(long size) {
        // A false reply or an IOException on ALLO is only logged, and callers go on to store the
        // file anyway.
        boolean ok = false;
        try {
            ok = client.allocate(size);
        } catch (IOException ignore) {
        }
        String dbg = Utils.formatSize(size);
        // Passing -1 makes log use the text as given, without a resource prefix.
        log(-1, (ok ? string(R.string.app_ftp_allo) + cat(dbg) : string(R.string.app_ftp_nallo) + cat(dbg)), false);
    }

    /**
     * Returns the argument with a leading space so it can follow a resource string. Null or empty
     * gives "N/A" with no space.
     */
    private String cat(String s) {
        return (!TextUtils.isEmpty(s) ? " ".concat(s) : "N/A");
    }

    /**
     * Works only while isActive is set, and clears the flag first, so a second call does nothing.
     * When connect fails, for example, it closes here and openSession's later closeConnection is a
     * no-op.
     */
    private void closeConnection() {
        if (isActive) {
            isActive = false;
            isTransfering = false;
            try {
                // ABOR is sent first so a transfer still running is cut off before QUIT.
                client.abort();
            } catch (IOException e) {
                log(R.string.app_err_io, false);
            }
            try {
                // disconnect sits in finally so the socket is closed even if logout throws.
                try {
                    client.logout();
                } finally {
                    client.disconnect();
                }
            } catch (IOException e) {
                log(R.string.app_err_io, false);
            }
            callback.ftpStopped();
            // Cancels the queued work after the callback has been told the session stopped.
            tasker.cancel();
        }
    }

    /**
     * The host is first resolved through Utils.hostToIp. The result is true only for a positive
     * completion (2xx) greeting reply. An IOException closes the session and returns false.
     */
    private boolean connect() {
        try {
            client.connect(Utils.hostToIp(ftpLogin.getHost()), ftpLogin.getPort());
            int reply = client.getReplyCode();
            return FTPReply.isPositiveCompletion(reply);
        } catch (IOException e) {
            log(R.string.app_err_io, true);
            closeConnection();
        }
        return false;
    }

    /**
     * Downloads a remote folder recursively into file, relative to the server's working directory.
     * The progress bar stays indeterminate (-1) because no byte counts are tracked across the
     * tree.
     */
    private void downloadDir(File file, String name) {
        if (isTransfering) {
            message(R.string.app_ftp_alt, true);
            return;
        }
        isTransfering = true;
        int id = Notificator.generateID();
        callback.startProgress(id, Utils.ExtraMode.DOWNLOAD, name);
        callback.updateProgress(id, file.getAbsolutePath(), -1);
        try {
            // The folder has to be in the cached listing; if it is missing, getFileDownload
            // returns false and the error message is shown.
            FTPFile ftpFile = filesMap.get(name);
            // An empty remoteDir makes the top-level remote path the FTPFile's own name. The local
            // root is file's parent plus the remote name file.getName().
            if (getFileDownload(file.getParent(), "", ftpFile, file.getName()))
                message(R.string.app_downloaded, name, true);
            else
                message(R.string.app_err_dwn, name, true);
        } catch (IOException e) {
            message(R.string.app_err_gfl, name, true);
        } catch (Exception e) {
            message(R.string.app_err_dwn, name, true);
        }
        isTransfering = false;
        callback.stopProgress(id, string(R.string.app_downl) + cat(name), file.getAbsolutePath());
    }

    /**
     * Downloads one file by its name in the current server directory. The total size comes from
     * the cached listing and is 0 if the name is not cached.
     */
    private void downloadSingleFile(final File file, final String name) {
        if (isTransfering) {
            message(R.string.app_ftp_alt, true);
            return;
        }
        isTransfering = true;
        FTPFile ftpFile = filesMap.get(name);
        final long size = ftpFile != null ? ftpFile.getSize() : 0;
        final int id = Notificator.generateID();
        callback.startProgress(id, Utils.ExtraMode.DOWNLOAD, name);
        // Percent is totalSize divided by one hundredth of size. For size 5000 and 2500 bytes
        // received, 2500 / 50 gives 50. Above 100 the text is left empty, and any exception here
        // is swallowed so progress never breaks the transfer.
        client.setCopyStreamListener(new CopyStreamListener() {
            @Override
            public void bytesTransferred(long totalSize, int bytesTransferred, long streamSize) {
                // Once abort has cleared isTransfering, later byte events are ignored.
                if (!isTransfering) return;
                try {
                    long currentProgress = totalSize / (size / 100);
                    String message = currentProgress <= 100 ? Utils.format("%s/%s - %d%%", Utils.formatSize(totalSize),
                            Utils.formatSize(size), currentProgress) : "";
                    callback.updateProgress(id, message, (int) currentProgress);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void bytesTransferred(CopyStreamEvent event) {
                bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
            }
        });
        // The type has to be set before RETR, because it controls line-ending conversion.
        setFileType(name);
        boolean ok = false;
        try {
            // Any old local file is removed and created again. Errors are ignored because the
            // output stream below creates or truncates the file anyway.
            try {
                if (file.exists())
                    file.delete();
                file.createNewFile();
            } catch (IOException ignored) {
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                message(R.string.app_downl, name, false);
                // The stream is closed in finally whatever retrieveFile returns or throws.
                ok = client.retrieveFile(name, fileOutputStream);
                if (ok)
                    message(R.string.app_downloaded, name, true);
                else
                    message(R.string.app_err_dwn, name, true);
            } finally {
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            message(R.string.app_err_fnf, name, true);
        } catch (IOException e) {
            message(R.string.app_err_io, name, true);
        }
        // Always cleared, so a failed download does not block the next transfer.
        isTransfering = false;
        callback.stopProgress(id, string(ok ? R.string.app_downloaded : R.string.app_err_dwn) + cat(name), file.getAbsolutePath());
    }

    /**
     * Picks the data-connection mode from the login's ordinal, and calls loadEnvironment only when
     * that mode was entered. If a remote mode fails, the error is logged and the session stays
     * connected with no listing.
     */
    private void enableFTP() {
        message(R.string.app_succ, false);
        log(R.string.app_host, getHost(), false);
        log(R.string.app_system, getSystem(), false);
        // mode has to be a valid ordinal of FTPConfig.Mode, or values()[mode] throws.
        FTPConfig.Mode modeEnum = FTPConfig.Mode.values()[mode];
        switch (modeEnum) {
            case LOCAL_ACTIVE:
                client.enterLocalActiveMode();
                loadEnvironment();
                break;
            case LOCAL_PASSIVE:
                client.enterLocalPassiveMode();
                loadEnvironment();
                break;
            case REMOTE_ACTIVE:
                try {
                    // Remote active mode points the server at serverActive, with the login's port
                    // reused as the data port.
                    InetAddress host = InetAddress.getByName(Utils.fixHost(serverActive));
                    client.enterRemoteActiveMode(host, ftpLogin.getPort());
                    loadEnvironment();
                } catch (Exception e) {
                    log(R.string.app_err_eram, true);
                }
                break;
            case REMOTE_PASSIVE:
                try {
                    client.enterRemotePassiveMode();
                    loadEnvironment();
                } catch (IOException e) {
                    log(R.string.app_err_erpm, true);
                }
                break;
        }
    }

    /**
     * Mirrors remoteFile into localPath under remoteName and recurses through folders. Remote
     * paths grow alongside the local ones: "docs", then "docs/a.txt", then "docs/sub/b.txt". The
     * result is false for a null entry, a failed mkdir or an unreadable listing. A folder whose
     * children fail still returns true, because child failures are only reported.
     */
    private boolean getFileDownload(String localPath, String remoteDir, FTPFile remoteFile, String remoteName) throws IOException {
        if (remoteFile == null) return false;
        File file = new File(localPath, remoteName);
        String remotePath = !TextUtils.isEmpty(remoteDir) ? remoteDir + "/" + remoteName : remoteFile.getName();
        if (remoteFile.isDirectory()) {
            // A local folder that already exists is reused, as happens when downloadFiles has
            // already created it.
            if (!file.exists()) {
                if (file.mkdir())
                    message(R.string.app_ftp_mkdirs, remoteName, false);
                else {
                    log(R.string.app_file_io, remoteName, false);
                    return false;
                }
            }
            localPath += "/" + remoteName;
            // The child listing passes through the hidden-name filter, so dot files are skipped
            // unless hiddenFiles is set.
            List<FTPFile> files = updateFiles(listFiles(remotePath));
            if (files != null) {
                for (FTPFile nextFile : files) {
                    String fileName = nextFile.getName();
                    // Any entry whose local path would not land strictly inside localPath is
                    // skipped with an error, and the loop goes on. "." resolves to localPath
                    // itself and ".." to its parent, so both are skipped.
                    if (!isInsideDir(localPath, fileName)) {
                        message(R.string.app_err_dwn, fileName, false);
                        continue;
                    }
                    message(R.string.app_downl, fileName, false);
                    if (!getFileDownload(localPath, remotePath, nextFile, fileName))
                        message(R.string.app_err_dwn, fileName, false);
                    else
                        message(R.string.app_downloaded, fileName, false);
                }
            } else {
                log(R.string.app_file_io, remotePath, false);
                return false;
            }
        } else {
            try {
                if (file.exists())
                    file.delete();
                file.createNewFile();
            } catch (IOException ignored) {
            }
            // Each file gets its own type from its name, the same way a single download does.
            setFileType(remoteName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                return client.retrieveFile(remotePath, fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
        }
        return true;
    }

    /**
     * Compares canonical paths, which resolves ".." and symlinks. The prefix check includes a
     * trailing separator, so "/sd/dlx" does not count as inside "/sd/dl". With dir "/sd/dl" and
     * name "../x" the target becomes "/sd/x", and the result is false.
     */
    private boolean isInsideDir(String dir, String name) throws IOException {
        if (TextUtils.isEmpty(name)) return false;
        String base = new File(dir).getCanonicalPath();
        String target = new File(dir, name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Returns ASCII for an extension in the list, for a name starting with a dot, or for a MIME
     * type that Utils judges to be text; anything else is binary. The list is tried first for an
     * exact match and then case-insensitively, so an upper-case extension still matches.
     */
    private int getFileType(String name) {
        int type = FTP.BINARY_FILE_TYPE;
        String[] allowed = new String[]{"am", "asp", "bat", "c", "cfm", "cgi", "conf", "cpp", "css", "dhtml", "diz", "h", "hpp", "htm",
                "html", "in", "inc", "java", "js", "jsp", "lua", "m4", "mak", "md5", "nfo", "nsi", "pas", "patch", "php", "phtml", "pl",
                "po", "py", "qmail", "sh", "sha1", "sha256", "sha512", "shtml", "sql", "svg", "tcl", "tpl", "txt", "vbs", "xhtml", "xml", "xrc"};
        List<String> allowTextList = Arrays.asList(allowed);
        String ext = Utils.getExtension(name);
        boolean isExt = allowTextList.contains(ext);
        if(!isExt) {
            for(String part : allowed) {
                isExt = ext.equalsIgnoreCase(part);
                if(isExt) break;
            }
        }
        String mimeType = Utils.getMimeType(name);
        boolean calcText = Utils.isTextFile(mimeType);
        if (name.startsWith(".") || isExt || calcText) {
            type = FTP.ASCII_FILE_TYPE;
        }
        return type;
    }

    /**
     * Mirrors a local file or folder to the server under remoteDir/name, or under plain name when
     * remoteDir is empty, relative to the server's working directory. A failed MKD is only
     * reported, so the children are still uploaded, for example into a folder that already exists.
     * A folder returns false only when it cannot be listed.
     */
    private boolean getFileUpload(String remoteDir, File file, String name) throws IOException {
        String remoteName = !TextUtils.isEmpty(remoteDir) ? remoteDir + "/" + name : name;
        if (file.isDirectory()) {
            if (!client.makeDirectory(remoteName))
                message(R.string.app_err_crd, name, false);
            else
                message(R.string.app_created, name, false);
            // listFiles returns null if the path cannot be read as a directory, and that case ends
            // this branch with false.
            File[] filesList = file.listFiles();
            if (filesList != null) {
                for (File currentFile : filesList) {
                    boolean ok;
                    File nextFile;
                    String fileName = currentFile.getName();
                    nextFile = currentFile;
                    message(R.string.app_upl, fileName, false);
                    ok = getFileUpload(remoteName, nextFile, fileName);
                    if (!ok)
                        message(R.string.app_err_upl, fileName, false);
                    else
                        message(R.string.app_uploaded, fileName, false);
                }
            } else {
                log(R.string.app_file_io, name, false);
                return false;
            }
        } else {
            // ALLO is sent with the local length before the type is set and STOR is issued. The
            // input stream is closed in finally.
            allocate(file.length());
            setFileType(name);
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                return client.storeFile(remoteName, fileInputStream);
            } finally {
                fileInputStream.close();
            }
        }
        return true;
    }

    /**
     * Gives "host:port" for logs and messages, or "N/A" without a login.
     */
    private String getHost() {
        return ftpLogin != null ? Utils.format("%s:%d", ftpLogin.getHost(), ftpLogin.getPort()) : "N/A";
    }

    /**
     * Asks the server with SYST and falls back to "N/A" on an IOException.
     */
    private String getSystem() {
        String system = "N/A";
        try {
            system = client.getSystemType();
        } catch (IOException ignored) {
        }
        return system;
    }

    /**
     * Only returns the config flag; the server is not asked whether it supports MLSD.
     */
    private boolean isMLSDSupported() {
        return useMLSD;
    }

    /**
     * Login is attempted only while the client's remote-verification flag is true. Otherwise
     * openSession goes straight to enableFTP without authenticating.
     */
    private boolean isNeedLogin() {
        return client.isRemoteVerificationEnabled();
    }

    /**
     * A null or empty path lists the current server directory, and any other path is listed
     * directly. MLSD or LIST is chosen by useMLSD.
     */
    private FTPFile[] listFiles(String path) throws IOException {
        if (TextUtils.isEmpty(path))
            return isMLSDSupported() ? client.mlistDir() : client.listFiles();
        else
            return isMLSDSupported() ? client.mlistDir(path) : client.listFiles(path);
    }

    /**
     * Stores the HELP reply for serverHelp, then signals ftpInited before setHomeDir produces the
     * first dirChanged. A failed HELP is ignored.
     */
    private void loadEnvironment() {
        try {
            helpString = client.listHelp();
            log(R.string.app_help, ": " + helpString, false);
        } catch (IOException ignored) {
        }
        callback.ftpInited();
        setHomeDir();
        message(R.string.app_connected, ": " + getHost(), false);
    }

    /**
     * An r of -1 means arg is the whole text; any other r is looked up as a string resource and
     * followed by cat(arg).
     */
    private void log(int r, String arg, boolean b) {
        if (r != -1)
            callback.log(string(r) + cat(arg), b);
        else
            callback.log(arg, b);
    }

    private void log(int r, boolean b) {
        callback.log(string(r), b);
    }

    /**
     * Anonymous logins send "anonymous" with a password of the JVM user.name, "@" and the local
     * host name, falling back to "localhost". An IOException tries a logout and returns false.
     */
    private boolean login(FTPLogin ftpLogin) {
        String login = ftpLogin.getLogin();
        String pass = ftpLogin.getPassword();
        try {
            if (ftpLogin.isAnonimous()) {
                String localHost = "localhost";
                try {
                    localHost = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException e) {
                    log(R.string.app_err_lh, true);
                }
                login = "anonymous";
                pass = System.getProperty("user.name") + '@' + localHost;
            }
            return client.login(login, pass);
        } catch (IOException e) {
            try {
                client.logout();
            } catch (IOException ee) {
                log(R.string.app_err_lo, true);
            }
            return false;
        }
    }

    /**
     * Same rules as log, but sent to callback.message.
     */
    private void message(int r, String arg, boolean b) {
        if (r != -1)
            callback.message(string(r) + cat(arg), b);
        else
            callback.message(arg, b);
    }

    private void message(int r, boolean b) {
        callback.message(string(r), b);
    }

    /**
     * Queues a REIN and only logs whether it worked. It does not log in again or refresh the
     * listing.
     */
    private void reconnect() {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                boolean reinit = false;
                try {
                    reinit = client.reinitialize();
                } catch (IOException ignored) {
                }
                if (reinit) {
                    log(R.string.app_connected, false);
                } else {
                    log(R.string.app_ftp_nc, false);
                }
            }
        });
    }

    /**
     * Refreshes the listing only when the whole tree was removed.
     */
    private void removeDir(String path) {
        try {
            if (removeDirFiles(path)) {
                message(R.string.app_removed, path, false);
                updateFiles(false);
            } else {
                message(R.string.app_err_rd, path, true);
            }
        } catch (IOException e) {
            log(R.string.app_err_io, path, true);
        }
    }

    /**
     * Removes depth first, skipping "." and "..". For "a" holding "a/b/c.txt" it lists a, recurses
     * into a/b, deletes a/b/c.txt, runs RMD a/b and then RMD a. The listing is not filtered, so
     * dot files are removed too. Only the final RMD decides the result; the results of the nested
     * calls are ignored.
     */
    private boolean removeDirFiles(String path) throws IOException {
        FTPFile[] files = listFiles(path);
        if (files != null) {
            for (FTPFile file : files) {
                if (file.getName().equals(".") || file.getName().equals(".."))
                    continue;
                String filePath = path + "/" + file.getName();
                if (file.isDirectory()) {
                    removeDirFiles(filePath);
                } else {
                    if (!client.deleteFile(filePath))
                        message(R.string.app_err_rm, file.getName(), false);
                    else
                        message(R.string.app_removed, file.getName(), false);
                }
            }
        }
        return client.removeDirectory(path);
    }

    /**
     * The name is relative to the current server directory, and the listing is refreshed only
     * after a delete that succeeds.
     */
    private void removeFile(String name) {
        try {
            if (client.deleteFile(name)) {
                message(R.string.app_removed, name, false);
                updateFiles(false);
            } else {
                message(R.string.app_err_rm, name, true);
            }
        } catch (IOException e) {
            log(R.string.app_err_io, name, true);
        }
    }

    /**
     * Queued on tasker like the other server operations instead of being sent directly from the
     * timer task. Only a NOOP that succeeds is logged.
     */
    private void sendNOOP() {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        if (client.sendNoOp()) {
                            log(R.string.app_noop, false);
                        }
                    }
                } catch (IOException e) {
                    log(R.string.app_err_io, false);
                }
            }
        });
    }

    /**
     * FTP_AUTO picks ASCII or binary per file name through getFileType. An IOException is logged
     * and the transfer goes ahead with whatever type was set before.
     */
    private void setFileType(String remoteName) {
        try {
            switch (fileType) {
                case FTP_ASCII:
                    client.setFileType(FTP.ASCII_FILE_TYPE);
                    break;
                case FTP_AUTO:
                    client.setFileType(getFileType(remoteName));
                    break;
                case FTP_BIN:
                    client.setFileType(FTP.BINARY_FILE_TYPE);
                    break;
                case FTP_EBCDIC:
                    client.setFileType(FTP.EBCDIC_FILE_TYPE);
                    break;
            }
        } catch (IOException e) {
            log(R.string.app_err_ft, false);
        }
    }

    /**
     * Reopens the directory saved for this login's name in FTPData. If that fails, it stays in the
     * directory from PWD, or "/" when PWD throws. updateFiles then saves the directory it settles
     * on for next time.
     */
    private void setHomeDir() {
        String curPath = "/";

        try {
            curPath = client.printWorkingDirectory();
        } catch (IOException ignored) {
        }

        try {
            FTPData ftpData = new FTPData(ftpLogin.getName());
            String lastPath = ftpData.getLastDir();

            if (client.changeWorkingDirectory(lastPath)) {
                updateFiles(lastPath, true);
            } else {
                client.changeWorkingDirectory(curPath);
                updateFiles(curPath, true);
            }
        } catch (IOException e) {
            log(R.string.app_err_owd, true);
        }
    }

    /**
     * For name and size, the list is sorted by that key first, and FolderComparator then groups
     * the folders; Collections.sort is stable, so the first order holds inside each group. Date
     * sorting does no folder grouping.
     */
    private void sort(List<FTPFile> files, FTPConfig.Sort sort) {
        switch (sort) {
            case SORT_DATE:
                Collections.sort(files, new Utils.DateComparator());
                break;
            case SORT_NAME:
                Collections.sort(files, new Utils.NamesComparator());
                Collections.sort(files, new Utils.FolderComparator());
                break;
            case SORT_SIZE:
                Collections.sort(files, new Utils.SizeComparator());
                Collections.sort(files, new Utils.FolderComparator());
                break;
        }
    }

    /**
     * Resolves a string resource id through the AutodafeBridge singleton.
     */
    private String string(int r) {
        return AutodafeBridge.instance().getString(r);
    }

    /**
     * Copies the array into a LinkedList so entries can be removed through the iterator. Names
     * starting with "." are dropped unless hiddenFiles is set.
     */
    private List<FTPFile> updateFiles(FTPFile[] remoteFiles) {
        List<FTPFile> fullFileList = new LinkedList<>(Arrays.asList(remoteFiles));
        if (!hiddenFiles) {
            Iterator<FTPFile> iterator = fullFileList.iterator();
            String name;
            while (iterator.hasNext()) {
                FTPFile ftpFile = iterator.next();
                name = ftpFile.getName();
                if (name.startsWith("."))
                    iterator.remove();
            }
        }
        return fullFileList;
    }

    /**
     * Saves newDir as this login's last directory before listing, then clears and refills filesMap
     * from the server's current directory; the listing uses a null path, not newDir, so callers
     * change directory first. Sizes are summed, so files of 10, 20 and 30 bytes give 60. Any
     * exception is logged and skips dirChanged.
     */
    private void updateFiles(String newDir, boolean need) {
        try {
            workingDir = newDir;
            FTPData ftpData = new FTPData(ftpLogin.getName());
            ftpData.setLastDir(workingDir);
            ftpData.sync();
            filesMap.clear();
            long sizeCount = 0;
            String curName;
            List<FTPFile> files = updateFiles(listFiles(null));
            sort(files, sortType);
            Iterator<FTPFile> iterator = files.iterator();

            while (iterator.hasNext()) {
                FTPFile curFile = iterator.next();
                curName = curFile.getName();
                filesMap.put(curName, curFile);
                sizeCount += curFile.getSize();
            }
            log(-1, ">> " + newDir, true);
            callback.dirChanged(workingDir, files, sizeCount, need);
        } catch (Exception e) {
            log(R.string.app_err_gfl, newDir, true);
        }
    }

    /**
     * Relists whatever PWD reports, which keeps workingDir in step with the server after CWD, CDUP
     * or a change.
     */
    private void updateFiles(boolean need) throws IOException {
        updateFiles(client.printWorkingDirectory(), need);
    }

    /**
     * Uploads a local folder tree into the current server directory and relists once the whole
     * tree reports success. Progress stays indeterminate.
     */
    private void uploadDir(File file, String name) {
        if (isTransfering) {
            message(R.string.app_ftp_alt, true);
            return;
        }
        String absolutePath = file.getAbsolutePath();
        isTransfering = true;
        int id = Notificator.generateID();
        callback.startProgress(id, Utils.ExtraMode.UPLOAD, name);
        callback.updateProgress(id, name, -1);
        try {
            if (getFileUpload("", file, name)) {
                message(R.string.app_uploaded, name, true);
                updateFiles(false);
            } else {
                message(R.string.app_err_upl, name, true);
            }
        } catch (Exception e) {
            message(R.string.app_err_upl, name, true);
        }
        isTransfering = false;
        callback.stopProgress(id, string(R.string.app_upl) + cat(name), absolutePath);
    }

    /**
     * Uses the same percent rule as downloadSingleFile, with the local file length as the total.
     * The name is relative to the current server directory, and the listing is refreshed before
     * the success message.
     */
    private void uploadSingleFile(final File file, final String name) {
        if (isTransfering) {
            message(R.string.app_ftp_alt, true);
            return;
        }
        isTransfering = true;
        long size = file.length();
        final int id = Notificator.generateID();
        callback.startProgress(id, Utils.ExtraMode.UPLOAD, name);
        setFileType(name);
        client.setCopyStreamListener(new CopyStreamListener() {
            @Override
            public void bytesTransferred(long totalSize, int bytesTransferred, long streamSize) {
                if (!isTransfering) return;
                try {
                    long currentProgress = totalSize / (size / 100);
                    String message = currentProgress <= 100 ? Utils.format("%s/%s - %d%%", Utils.formatSize(totalSize),
                            Utils.formatSize(size), currentProgress) : "";
                    callback.updateProgress(id, message, (int) currentProgress);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void bytesTransferred(CopyStreamEvent event) {
                bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
            }
        });
        try {
            // ALLO is sent before the stream opens, so a missing local file is reported only after
            // the allocate attempt.
            allocate(file.length());
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                message(R.string.app_upl, name, false);
                boolean ok = client.storeFile(name, fileInputStream);
                if (ok) {
                    updateFiles(false);
                    message(R.string.app_uploaded, name, true);
                } else {
                    message(R.string.app_err_upl, name, true);
                }
            } finally {
                fileInputStream.close();
            }
        } catch (FileNotFoundException e) {
            message(R.string.app_err_fnf, name, true);
        } catch (IOException e) {
            message(R.string.app_err_io, name, true);
        }
        isTransfering = false;
        callback.stopProgress(id, string(R.string.app_uploaded) + cat(name), file.getAbsolutePath());
    }

    /**
     * Queued like the other operations. It ends the progress entry and clears isTransfering before
     * ABOR, so the progress listener stops updating even if ABOR fails.
     */
    public void abort(final int id, final File file) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                String message = string(R.string.app_ftp_ta) + cat(file.getName());
                callback.stopProgress(id, message, file.getAbsolutePath());
                isTransfering = false;
                try {
                    if (!client.abort()) {
                        log(R.string.app_err_ta, file.getName(), false);
                    }
                } catch (IOException e) {
                    log(R.string.app_err_io, file.getName(), false);
                }
            }
        });
    }

    /**
     * Stops the NOOP timer before closing, so no keep-alive is queued against a closed client.
     */
    public void closeSession() {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                if (noopTimer != null) {
                    noopTimer.stop();
                }
                closeConnection();
            }
        });
    }

    /**
     * The name is relative to the current server directory, and the listing is refreshed only
     * after MKD succeeds.
     */
    public void createDir(final String name) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client.makeDirectory(name)) {
                        message(R.string.app_created, name, false);
                        updateFiles(false);
                    } else {
                        message(R.string.app_err_crd, name, true);
                    }
                } catch (IOException e) {
                    log(R.string.app_err_io, name, true);
                }
            }
        });
    }

    /**
     * Builds an empty file of that name in appDir and stores it under the same remote name. A name
     * already in the cached listing is refused with an error, and the server is not checked again.
     */
    public void createFile(final String name) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (filesMap.get(name) == null) {
                        File file = new File(appDir, name);
                        file.createNewFile();
                        FileInputStream fileInputStream = new FileInputStream(file);
                        try {
                            allocate(file.length());
                            setFileType(name);
                            boolean ok = client.storeFile(name, fileInputStream);
                            if (ok) {
                                message(R.string.app_created, name, false);
                                updateFiles(false);
                            } else {
                                message(R.string.app_err_upl, name, true);
                            }
                        } finally {
                            fileInputStream.close();
                        }
                    } else {
                        log(R.string.app_err_fae, name, true);
                    }
                } catch (IOException e) {
                    log(R.string.app_err_io, e.getMessage(), true);
                }
            }
        });
    }

    /**
     * Each map entry maps a remote name to a local target; an empty key falls back to the target's
     * file name. Whether an entry is a folder comes from the cached listing. The target is deleted
     * first, then its parent is created, or for a folder the target itself, so getFileDownload
     * finds it already in place.
     */
    public void downloadFiles(final Map<String, File> map) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                for (String remoteFileName : map.keySet()) {
                    File file = map.get(remoteFileName);
                    if (file == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(remoteFileName)) {
                        remoteFileName = file.getName();
                    }
                    boolean isDir = isDirectory(remoteFileName);
                    Utils.deleteFile(file);
                    String path = file.getParent();
                    if (isDir) {
                        path = file.getAbsolutePath();
                    }
                    boolean result = Utils.setupDir(path);
                    if (result) {
                        log(R.string.app_ftp_mkdirs, path, false);
                    } else {
                        log(R.string.app_file_io, path, false);
                    }
                    if (isDir) {
                        downloadDir(file, remoteFileName);
                    } else {
                        downloadSingleFile(file, remoteFileName);
                    }
                }
            }
        });
    }

    /**
     * Sends a raw command. The reply text is shown only when doCommand reports success, and a
     * failing reply gives no message.
     */
    public void executeCommand(final String command, final String arg) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client.doCommand(command, arg)) {
                        message(-1, client.getReplyString(), true);
                    }
                } catch (IOException e) {
                    message(R.string.app_err_io, true);
                }
            }
        });
    }

    /**
     * Checks the cached listing only, not the server.
     */
    public boolean fileExists(String name) {
        return filesMap.containsKey(name);
    }

    public String getDir() {
        return workingDir;
    }

    /**
     * Joins the login host, the working directory with a trailing slash, and the name; "/pub" and
     * "a.zip" give host plus "/pub/a.zip". No scheme is added.
     */
    public String getDirectLink(String name) {
        String dir = getDir();
        if (!dir.endsWith("/")) {
            dir += "/";
        }
        return ftpLogin != null ? ftpLogin.getHost().concat(dir).concat(name) : "N/A";
    }

    /**
     * A name missing from the cache gives the placeholder info, with "N/A" fields and zero sizes.
     */
    public FileInfo getFileInfo(String name) {
        FTPFile file = filesMap.get(name);
        return file != null ? new FileInfo(file) : new FileInfo();
    }

    /**
     * Maps the cached entry's user, group and world read/write/execute bits into Permissions.
     * Returns null for a name that is not cached.
     */
    public Permissions getPermissions(String name) {
        FTPFile file = filesMap.get(name);
        if (file == null) {
            return null;
        }
        boolean ur = file.hasPermission(FTPFile.USER_ACCESS, FTPFile.READ_PERMISSION);
        boolean uw = file.hasPermission(FTPFile.USER_ACCESS, FTPFile.WRITE_PERMISSION);
        boolean ux = file.hasPermission(FTPFile.USER_ACCESS, FTPFile.EXECUTE_PERMISSION);
        boolean gr = file.hasPermission(FTPFile.GROUP_ACCESS, FTPFile.READ_PERMISSION);
        boolean gw = file.hasPermission(FTPFile.GROUP_ACCESS, FTPFile.WRITE_PERMISSION);
        boolean gx = file.hasPermission(FTPFile.GROUP_ACCESS, FTPFile.EXECUTE_PERMISSION);
        boolean ar = file.hasPermission(FTPFile.WORLD_ACCESS, FTPFile.READ_PERMISSION);
        boolean aw = file.hasPermission(FTPFile.WORLD_ACCESS, FTPFile.WRITE_PERMISSION);
        boolean ax = file.hasPermission(FTPFile.WORLD_ACCESS, FTPFile.EXECUTE_PERMISSION);
        Permissions permissions = new Permissions();
        permissions.setUserRead(ur);
        permissions.setUserWrite(uw);
        permissions.setUserExec(ux);
        permissions.setGroupRead(gr);
        permissions.setGroupWrite(gw);
        permissions.setGroupExec(gx);
        permissions.setAllRead(ar);
        permissions.setAllWrite(aw);
        permissions.setAllExec(ax);
        return permissions;
    }

    /**
     * Returns the socket state at once; when it is down, a REIN is queued as a side effect.
     */
    public boolean isConnected() {
        boolean ok = client.isConnected();
        if (!ok) {
            reconnect();
        }
        return ok;
    }

    public boolean isDirectory(String name) {
        FTPFile file = filesMap.get(name);
        return file != null && file.isDirectory();
    }

    /**
     * True only when the working directory is exactly "/".
     */
    public boolean isRootDir() {
        String dir = getDir();
        return !TextUtils.isEmpty(dir) && dir.equalsIgnoreCase("/");
    }

    /**
     * Runs CDUP and relists from PWD. A refused CDUP is logged, and the cache is left as it was.
     */
    public void moveUp() {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client.changeToParentDirectory()) {
                        updateFiles(true);
                    } else {
                        log(R.string.app_err_mu, true);
                    }
                } catch (IOException e) {
                    log(R.string.app_err_rpd, true);
                }
            }
        });
    }

    /**
     * Adds "(n)" before the extension until the name is not in the cached listing. With "a.txt"
     * and "a(1).txt" taken, the result is "a(2).txt". Without a dot, "readme" becomes "readme(1)".
     * A leading dot keeps the whole name as extension, so ".cfg" becomes "(1).cfg".
     */
    public String newFileName(String fileName) {
        String ext;
        int i = fileName.lastIndexOf(".");
        if (i < 0) {
            i = fileName.length();
            ext = "";
        } else {
            ext = "." + fileName.substring(i + 1);
        }
        String name = fileName.substring(0, i);
        int count = 1;
        while (fileExists(fileName)) {
            fileName = name + "(" + count + ")" + ext;
            count++;
        }
        return fileName;
    }

    public void openSession() {
        // isActive is set before queuing, so repeated calls made before the task runs do not queue
        // a second connect.
        if (!isActive) {
            isActive = true;
            tasker.addTask(new Runnable() {
                @Override
                public void run() {
                    message(-1, getHost(), false);
                    message(R.string.app_connecting, false);
                    if (connect()) {
                        message(R.string.app_connected, false);
                        if (isNeedLogin()) {
                            message(R.string.app_auth, false);
                            if (login(ftpLogin)) {
                                enableFTP();
                            } else {
                                message(R.string.app_err_auth, true);
                                closeConnection();
                            }
                        } else {
                            message(R.string.app_auth_dis, false);
                            enableFTP();
                        }
                    } else {
                        message(R.string.app_err_con, true);
                        closeConnection();
                    }
                }
            });
        }
    }

    /**
     * Each command text the client sends is logged with a resource prefix; empty commands are
     * skipped.
     */
    @Override
    public void protocolCommandSent(ProtocolCommandEvent event) {
        String s = event.getCommand();
        if (!TextUtils.isEmpty(s)) {
            log(-1, Utils.format("%s: %s", string(R.string.app_sent), s), false);
        }
    }

    /**
     * The reply event's message text is logged; replies with no text are skipped.
     */
    @Override
    public void protocolReplyReceived(ProtocolCommandEvent event) {
        String s = event.getMessage();
        if (!TextUtils.isEmpty(s)) {
            log(-1, Utils.format("%s: %s", string(R.string.app_recv), s), false);
        }
    }

    /**
     * Decides between folder and file from the cached listing, so names not in the cache are
     * deleted as files. Each removal that succeeds relists on its own.
     */
    public void remove(final List<String> names) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                for (String name : names) {
                    if (isDirectory(name)) removeDir(name);
                    else removeFile(name);
                }
            }
        });
    }

    /**
     * Both names are relative to the current server directory, and the listing is refreshed after
     * RNFR/RNTO succeeds.
     */
    public void rename(final String name, final String newName) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client.rename(name, newName)) {
                        message(R.string.app_renamed, name, false);
                        updateFiles(false);
                    } else {
                        log(R.string.app_err_rn, name, true);
                    }
                } catch (IOException e) {
                    log(R.string.app_err_io, name, true);
                }
            }
        });
    }

    /**
     * Returns the HELP text loaded at connect, or "N/A".
     */
    public String serverHelp() {
        return helpString;
    }

    /**
     * Queues a CWD to path, then relists from PWD. A refused change leaves workingDir and the
     * cache as they were.
     */
    public void setDir(final String path) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client.changeWorkingDirectory(path)) {
                        updateFiles(true);
                    } else {
                        log(R.string.app_err_set, path, true);
                    }
                } catch (IOException e) {
                    log(R.string.app_err_read, path, true);
                }
            }
        });
    }

    /**
     * Each class value is printed in decimal, one after another, so user 7, group 5 and all 5 give
     * "SITE CHMOD 755 name". The command goes out once per file, and the listing is refreshed
     * after each positive reply.
     */
    public void setPermissions(final Permissions p, final List<String> files) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                for (String file : files) {
                    try {
                        int permissions = p.getUserPermission();
                        int permissions1 = p.getGroupPermission();
                        int permissions2 = p.getAllPermission();
                        String code = Utils.format("%d%d%d", permissions, permissions1, permissions2);
                        String command = Utils.format("SITE CHMOD %s %s", code, file);
                        int result = client.sendCommand(command);
                        if (FTPReply.isPositiveCompletion(result)) {
                            updateFiles(false);
                            log(-1, file + " " + string(R.string.app_perm_updated), false);
                        } else {
                            log(R.string.app_err_sp, file, true);
                        }
                    } catch (IOException e) {
                        log(R.string.app_err_io, file, true);
                    }
                }
            }
        });
    }

    /**
     * The value must be a valid FTPConfig.Sort ordinal. The new order applies from the next
     * listing; the current one is not re-sorted.
     */
    public void setSortType(int type) {
        sortType = FTPConfig.Sort.values()[type];
    }

    /**
     * An empty key falls back to the local file's name. Folders take the recursive path, and plain
     * files are uploaded with progress.
     */
    public void uploadFile(final Map<String, File> map) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                for (String remoteFileName : map.keySet()) {
                    File file = map.get(remoteFileName);
                    if (file == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(remoteFileName)) {
                        remoteFileName = file.getName();
                    }
                    if (file.isDirectory()) {
                        uploadDir(file, remoteFileName);
                    } else {
                        uploadSingleFile(file, remoteFileName);
                    }
                }
            }
        });
    }

    /**
     * Inner, non-static class, so its getters can use the outer string() to build labelled text.
     */
    public class FileInfo {

        private final boolean isFolder, isSymlink;
        private final String name, group, user, symlink, permissions;
        private final long size, time;
        private final int links;

        /**
         * Placeholder used when getFileInfo finds no cached entry.
         */
        public FileInfo() {
            this.name = "N/A";
            this.size = 0;
            this.group = "N/A";
            this.user = "N/A";
            this.time = 0;
            this.symlink = "N/A";
            this.links = 0;
            this.permissions = "N/A";
            this.isFolder = false;
            this.isSymlink = false;
        }

        /**
         * Copies every field from the listing entry at build time, so it does not change when the
         * cache is refreshed.
         */
        public FileInfo(FTPFile item) {
            this.name = item.getName();
            this.size = item.getSize();
            this.group = item.getGroup();
            this.user = item.getUser();
            this.time = item.getTimestamp().getTimeInMillis();
            this.symlink = item.getLink();
            this.links = item.getHardLinkCount();
            this.permissions = Permissions.getPermissions(item);
            this.isFolder = item.isDirectory();
            this.isSymlink = item.isSymbolicLink();
        }

        public String getDate() {
            return Utils.format("%s: %s", string(R.string.app_date), Utils.formatDate(time));
        }

        public String getGroup() {
            return Utils.format("%s: %s", string(R.string.app_group), group);
        }

        public String getLinks() {
            return Utils.format("%s: %d", string(R.string.app_links), links);
        }

        public String getName() {
            return Utils.format("%s: %s", string(R.string.app_nm), name);
        }

        public String getPermissions() {
            return permissions;
        }

        public String getSize() {
            return Utils.format("%s: %s", string(R.string.app_size), Utils.formatSize(size));
        }

        public String getSymlink() {
            return Utils.format("%s: %s", string(R.string.app_link), symlink);
        }

        public String getUser() {
            return Utils.format("%s: %s", string(R.string.app_user), user);
        }

        /**
         * Builds one labelled line per field, joined with newlines. Size is left out for folders
         * and the link target appears only for symlinks. widget adds the permission string as the
         * last line.
         */
        public String toString(boolean widget) {
            StringBuilder text = new StringBuilder();
            text.append(getName());
            text.append("\n");
            text.append(getDate());
            if (!isFolder) {
                text.append("\n");
                text.append(getSize());
            }
            text.append("\n");
            text.append(getUser());
            text.append("\n");
            text.append(getGroup());
            text.append("\n");
            text.append(getLinks());
            if (isSymlink) {
                text.append("\n");
                text.append(getSymlink());
            }
            if (widget) {
                text.append("\n");
                text.append(getPermissions());
            }
            return text.toString();
        }
    }
}
