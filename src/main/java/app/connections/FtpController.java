/*
 * Runs one FTP or explicit-TLS session for an FTPSession screen. The constructor builds the client
 * from global preferences. setupConnection picks a data-connection mode from the profile and then
 * calls finishLogin, which tries to return to the site's last directory. changeDirectory saves the
 * site record, lists and sorts the entries, caches them by name in entries and posts a
 * FileListRefresher to the session. Recursive download, upload and delete walk trees one entry at
 * a time, and all progress goes to the session log through four helpers that prefix localized
 * strings.
 */
package app.connections;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.u0_2;
import androidx.appcompat.widget.a_2;

import app.events.EventBuilder;
import app.ftp.actions.FileListRefresher;
import app.ftp.actions.FtpStateRunnable;
import app.protocol.ReplyUtils;
import unnamed.Prefs;
import app.sorting.EntryComparator;
import app.text.StringUtils;
import app.util.ChoiceMapper;
import app.webview.AppUtils;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.dirdialog.DirDialogUtils;
import com.google.common.util.concurrent.n0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import net.selladex.FtpClient;
import net.selladex.FtpConnection;
import net.selladex.FtpFile;
import net.selladex.FtpSystem;
import net.selladex.SecureFtpClient;
import net.selladex.EntryFilter;
import net.zennotro.ProtectionMode;
import net.zennotro.ListenerHub;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class FtpController implements EventListener {

    /**
     * Connection record: address and kind form the host:port pair, kind is also the port used in
     * setupConnection's fourth mode, count feeds securityMode, and selected with expanded decide
     * whether a SecureFtpClient is built.
     */
    public final TransferItem profile;

    public final FTPSession session;

    /**
     * Stored preference index, not a mode: setupConnection maps it through ChoiceMapper.values(4)
     * and ordinal before branching.
     */
    public final int securityMode;

    /**
     * Taken from the ftp_srv preference rather than the profile, and resolved only when
     * setupConnection reaches its fourth mode.
     */
    public final String host;

    public final boolean useMlsd;

    /**
     * Set at the start of changeDirectory, before the listing, so it holds the requested path even
     * when that listing fails.
     */
    public String currentDir;

    public final String sessionId;

    public final FtpClient client;

    public final int transferType;

    /**
     * Name to FtpFile for the last listing only. changeDirectory clears and refills it, and
     * getEntryInfo and isDirectory read it, so a name missing from the current directory yields
     * the empty TabHolder or false.
     */
    public final ConcurrentHashMap entries;

    public final boolean showHidden;

    /**
     * Volatile because other threads may read these flags. disconnect acts only while active is
     * true and clears both flags first.
     */
    public volatile boolean active;

    public volatile boolean cancelled;

    /**
     * "N/A" until finishLogin runs, then the reply text of code 11, or null if that reply was not
     * positive.
     */
    public String serverSystem;

    public int sortMode;

    public final a_2 taskQueue;

    /**
     * Stays null unless ftp_noop is enabled in the constructor.
     */
    public u0_2 keepAliveTimer;

    public FtpController(FTPSession session, TransferItem item) {
        this.profile = item;
        this.session = session;
        this.sessionId = AppUtils.newSessionId();
        this.currentDir = "/";
        this.serverSystem = "N/A";
        this.entries = new ConcurrentHashMap();
        a_2.f(session, new FtpStateRunnable(session, 0));
        new a_2();
        // The second argument of Prefs.getInt is the key and the first is the default, so the keep
        // timeout defaults to 0 and the two reply and wait timeouts default to 60 seconds.
        int ftpKeepTimeout = Prefs.getInt(0, "ftp_keep_timeout");
        int ftpReplyKeepTimeout = Prefs.getInt(60, "ftp_reply_keep_timeout");
        int ftpTimeWait = Prefs.getInt(60, "ftp_timewait");
        boolean ftpNoop = Prefs.getBoolean("ftp_noop", false);
        boolean ftpHidden = Prefs.getBoolean("ftp_hidden", false);
        boolean ftpAutoEnc = Prefs.getBoolean("ftp_auto_enc", true);
        boolean ftpEpsv = Prefs.getBoolean("ftp_epsv", false);
        boolean ftpMlsd = Prefs.getBoolean("ftp_mlsd", false);
        String ftpSrv = Prefs.getString("ftp_srv", "");
        int transferTypeIndex = Prefs.getInt(0, "ftp_ft");
        int sortModeIndex = Prefs.getInt(0, "ftp_st");
        // Both stored indexes are turned into choice values here. The later code branches on
        // ChoiceMapper.ordinal of these values, not on the raw preference.
        int sortMode = ChoiceMapper.values(3)[sortModeIndex];
        int transferType = ChoiceMapper.values(4)[transferTypeIndex];
        this.host = ftpSrv;
        this.sortMode = sortMode;
        this.transferType = transferType;
        this.useMlsd = ftpMlsd;
        this.showHidden = ftpHidden;
        this.securityMode = item.count;
        
        this.taskQueue = new a_2();
        
        // Attached to the client at the end of setup, after the keep-alive timer is already
        // running.
        FtpSystem ftpSys = new FtpSystem("UNIX");
        
        // A TLS profile gets explicit TLS with the private protection level and host checking.
        // Other profiles get a plain FtpClient.
        if (item.selected) {
            SecureFtpClient sslClient = new SecureFtpClient(item.expanded);
            sslClient.protection = ProtectionMode.PRIVATE; 
            sslClient.implicitTls = false; 
            sslClient.verifyHost = true;
            this.client = sslClient;
        } else {
            this.client = new FtpClient();
        }
        
        if (ftpNoop) {
            // The period is in milliseconds with a floor of 1000. For example, ftp_keep_timeout 0
            // gives 1000 ms and 30 gives 30000 ms.
            int keepDelay = ftpKeepTimeout * 1000;
            if (keepDelay < 1000) keepDelay = 1000;
            
            u0_2 timer = new u0_2();
            timer.b = false;
            this.keepAliveTimer = timer;
            
            KeepAliveTask task = new KeepAliveTask(this);
            u0_2 kaTimer = this.keepAliveTimer;
            // The holder is locked while its flag is checked and a new Timer is stored in c. If
            // the flag is already set, q() runs before c is replaced, and the task starts with
            // zero delay.
            synchronized (kaTimer) {
                if (kaTimer.b) {
                    kaTimer.q();
                }
                Timer latentTimer = new Timer();
                kaTimer.c = latentTimer;
                latentTimer.schedule(task, 0, (long) keepDelay);
                kaTimer.b = true;
            }
        }
        
        // This controller is added to the client's listener list, which is why the class
        // implements EventListener.
        this.client.system = ftpSys;
        ((ListenerHub)this.client.hub.listeners).events.add(this);
        this.client.autoEncoding = ftpAutoEnc;
        this.client.listHidden = ftpHidden;
        
        // Seconds from preferences become milliseconds and are clamped at zero. For example,
        // ftp_timewait 60 gives 60000, and -5 gives 0.
        int timeoutMillis = ftpTimeWait * 1000;
        if (timeoutMillis < 0) timeoutMillis = 0;
        this.client.timeoutMillis = timeoutMillis;
        
        int replyTimeoutMillis = ftpReplyKeepTimeout * 1000;
        if (replyTimeoutMillis < 0) replyTimeoutMillis = 0;
        this.client.replyTimeout = Duration.ofMillis(replyTimeoutMillis);
        
        // The same ftp_keep_timeout feeds both the timer period above and this client setting.
        // Here it is only clamped at zero, without the 1000 ms floor.
        int keepAliveSecs = ftpKeepTimeout < 0 ? 0 : ftpKeepTimeout;
        this.client.keepAliveTimeout = Duration.ofSeconds(keepAliveSecs);
        this.client.epsv = ftpEpsv;
    }

    public static void setupConnection(FtpController controller) {
        FtpClient ftpClient = controller.client;
        controller.logNotice(R.string.app_succ, false);
        controller.logInfo(R.string.app_host, controller.getHostPort(), false);
        
        String sysType = "N/A";
        try { sysType = ftpClient.systemType(); } catch (IOException e) {}
        controller.logInfo(R.string.app_system, sysType, false);
        
        // Four outcomes are handled. Ordinals 0 and 1 set client modes 2 and 0, ordinal 2 asks the
        // server with code 23, and ordinal 3 connects to a port. Any other ordinal returns without
        // calling finishLogin.
        int securityMode = ChoiceMapper.values(4)[controller.securityMode];
        int midMode = ChoiceMapper.ordinal(securityMode);
        
        if (midMode == 0) { 
            // Resetting lastReply and restartOffset to null and -1 clears leftovers from earlier
            // replies or restarts before the login work continues.
            ftpClient.mode = 2; 
            ftpClient.lastReply = null; 
            ftpClient.restartOffset = -1; 
            controller.finishLogin(); 
            return; 
        }
        if (midMode == 1) { 
            ftpClient.mode = 0; 
            ftpClient.lastReply = null; 
            ftpClient.restartOffset = -1; 
            controller.finishLogin(); 
            return; 
        }
        if (midMode == 2) {
            try {
                // 227: the server entered passive mode
                if (ftpClient.sendCode(23) == 227) {
                    ftpClient.mode = 3;
                    // Mode 3 is kept only on a 227 reply, and the first reply line is handed to
                    // parsePassiveReply. Any other reply code still goes on to finishLogin with
                    // the mode unchanged.
                    ftpClient.parsePassiveReply((String) ftpClient.replyLines.get(0));
                }
                controller.finishLogin();
            } catch (IOException ex) {
                controller.logError(R.string.app_err_erpm, true);
            }
            return;
        }
        if (midMode != 3) { 
            return; 
        }
        
        try {
            // If connectPort's reply is not positive, mode 1 is not set but finishLogin still
            // runs. Only an exception skips the login and logs an error instead.
            InetAddress autoAddr = InetAddress.getByName(AppUtils.resolveHost(controller.host));
            int tlsPort = controller.profile.kind;
            if (ReplyUtils.isPositive(ftpClient.connectPort(autoAddr, tlsPort))) { 
                ftpClient.mode = 1; 
                ftpClient.lastReply = null; 
                ftpClient.restartOffset = -1; 
            }
            controller.finishLogin();
        } catch (Exception ex) {
            controller.logError(R.string.app_err_eram, true);
        }
    }

    public static String formatArgument(String str) {
        // Builds the suffix used by the log helpers. "a.txt" becomes " a.txt", while null or empty
        // gives "N/A" with no leading space.
        return !TextUtils.isEmpty(str) ? " ".concat(str) : "N/A";
    }

    /**
     * Returns 0 for names that look like text and 2 otherwise. applyTransferType passes this value
     * to setTransferMode.
     */
    public static int chooseTransferType(String path) {
        List asciiExtensions = Arrays.asList("am", "adoc", "asp", "bat", "c", "cfg", "cfm", "cgi", 
            "cmake", "coffee", "conf", "cpp", "css", "csv", "dart", "dhtml", "diz", "dockerfile", 
            "env", "go", "gradle", "groovy", "h", "hpp", "htm", "html", "in", "inc", "ini", "java", 
            "js", "json", "jsx", "jsp", "ko", "kt", "kts", "less", "log", "lua", "m4", "mak", "md", 
            "markdown", "md5", "nfo", "nsi", "pas", "patch", "php", "phtml", "pl", "po", "properties", 
            "ps1", "py", "qmail", "r", "rb", "rs", "rst", "sass", "scss", "sh", "sha1", "sha256", 
            "sha512", "shtml", "sql", "svg", "swift", "tcl", "tex", "toml", "tpl", "ts", "tsx", "tsv", 
            "txt", "vbs", "vue", "xhtml", "xml", "xrc", "yaml", "yml");
            
        int sepIndex = AppUtils.flags;
        String extension = "";
        // Only a dot that is neither the first nor the last character starts an extension.
        // "notes.TXT" yields "TXT", which matches "txt" case-insensitively and returns 0, while
        // ".bashrc" and "file." yield "".
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex > 0 && dotIndex < path.length() - 1) extension = path.substring(dotIndex + 1);
        
        for (Object ext : asciiExtensions) {
            if (extension.equalsIgnoreCase((String)ext)) return 0;
        }
        
        File f = new File(path);
        // Names without a listed extension fall back to a MIME type. For example, "archive.zip"
        // returns 0 only if that type contains "text", and 2 otherwise.
        String mime = DirDialogUtils.extractMimeTypeFromFile(f);
        return (!TextUtils.isEmpty(mime) && mime.contains("text")) ? 0 : 2;
    }

    public static void sortEntries(LinkedList linkedList, int mode) {
        int m = ChoiceMapper.ordinal(mode);
        if (m == 0) {
            // List.sort is stable, so the second sort sets the main order and the first breaks
            // ties. Mode 0 orders by comparator 5, then 6, mode 2 by 5, then 7, and other ordinals
            // leave the list unchanged.
            linkedList.sort(new EntryComparator(6));
            linkedList.sort(new EntryComparator(5));
        } else if (m == 1) {
            linkedList.sort(new EntryComparator(4));
        } else if (m == 2) {
            linkedList.sort(new EntryComparator(7));
            linkedList.sort(new EntryComparator(5));
        }
    }
    
    public static String getLocalizedString(int strId) {
        return AutodafeBridge.instance().getString(strId);
    }

    public final void allocateSpace(long size) {
        boolean allocated = false;
        try { 
            FtpConnection cClient = client;
            // An IOException leaves allocated false, so a failed send is logged the same way as a
            // refused ALLO.
            allocated = ReplyUtils.isPositive(cClient.sendCommand("ALLO", Long.toString(size))); 
        } catch (IOException e) {}
        
        String formattedSize = DirDialogUtils.formatSize(size);
        String successMessage = getLocalizedString(R.string.app_ftp_allo) + formatArgument(formattedSize);
        String failMessage = getLocalizedString(R.string.app_ftp_nallo) + formatArgument(formattedSize);
        
        // A resId of -1 makes logInfo print the prepared text as is, without adding another
        // localized prefix.
        logInfo(-1, allocated ? successMessage : failMessage, false);
    }

    public final void disconnect() {
        if (this.active) {
            // Both flags are cleared before any network call, so a failing QUIT cannot leave the
            // controller marked active.
            this.active = false;
            this.cancelled = false;
            try { 
                FtpClient stateChan = client;
                stateChan.sendCode(1); 
                stateChan.sendCode(26); 
                client.quit(); 
            } catch (IOException ignored) { 
                // The session callback and the task-queue call below still run after this error is
                // logged.
                logError(R.string.app_err_io, false); 
            }
            
            FTPSession sessionActivity = this.session;
            Context context = sessionActivity.getApplicationContext();
            a_2.f(sessionActivity, new n0_2(15, sessionActivity, context, false));
            this.taskQueue.e();
        }
    }

    public final boolean downloadEntry(String localParent, String remoteParent, FtpFile sourceFile, String name) throws IOException {
        if (sourceFile == null) return false;
        // Remote names are checked before being joined to a local path, so "..", "", or names with
        // a separator or NUL never produce a local File.
        if (!isPlainName(name)) {
            logInfo(R.string.app_file_io, name, false);
            return false;
        }
        
        File localFile = new File(localParent, name);
        // With remoteParent "/pub" and name "docs", the remote path is "/pub/docs". Without a
        // parent, the entry's own name is used.
        String targetPath = !TextUtils.isEmpty(remoteParent) ? StringUtils.join(remoteParent, "/", name) : sourceFile.name;
        
        if (sourceFile.isDirectory()) {
            if (!localFile.exists()) {
                if (localFile.mkdir()) logMessage(R.string.app_ftp_mkdirs, name, false);
                else { logInfo(R.string.app_file_io, name, false); return false; }
            }
            
            String nextLocal = StringUtils.join(localParent, "/", name);
            // Hidden entries are dropped unless showHidden is set, so they are not downloaded.
            // With localParent "/dl", the children go into "/dl/docs" with "/pub/docs" as their
            // remote parent.
            LinkedList fileList = toFilteredList(fetchEntries(targetPath));
            Iterator listIterator = fileList.iterator();
            
            while (listIterator.hasNext()) {
                FtpFile tempEntry = (FtpFile) listIterator.next();
                String entryName = tempEntry.name;
                logMessage(R.string.app_downl, entryName, false);
                
                // A failed child is logged and skipped, so a directory reports true even if some
                // of its entries failed.
                if (!downloadEntry(nextLocal, targetPath, tempEntry, entryName)) {
                    logMessage(R.string.app_err_dwn, entryName, false);
                    continue;
                }
                logMessage(R.string.app_downloaded, entryName, false);
            }
            return true;
        }
        
        // Any existing local file is replaced by an empty one before the transfer. The result is
        // whatever retrieve reports, and an IOException propagates to the caller.
        if (localFile.exists()) localFile.delete();
        localFile.createNewFile();
        
        applyTransferType(name);
        try (FileOutputStream fout = new FileOutputStream(localFile)) {
            return client.retrieve(targetPath, fout);
        }
    }

    private static boolean isPlainName(String name) {
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
            && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0;
    }

    public final TabHolder getEntryInfo(String name) {
        FtpFile ftpFile = (FtpFile) this.entries.get(name);
        // Names absent from the last listing still get a TabHolder, built without a file.
        return ftpFile != null ? new TabHolder(this, ftpFile) : new TabHolder(this);
    }

    public final boolean uploadEntry(String remoteParent, String actualName, File localSource) throws IOException {
        String targetPath = !TextUtils.isEmpty(remoteParent) ? StringUtils.join(remoteParent, "/", actualName) : actualName;
        
        if (localSource.isDirectory()) {
            FtpClient connection = this.client;
            // A refused MKD, for example because the directory already exists, is only logged, and
            // the children are still uploaded into targetPath.
            if (ReplyUtils.isPositive(connection.sendCommand("MKD", targetPath))) logMessage(R.string.app_created, actualName, false);
            else logMessage(R.string.app_err_crd, actualName, false);
            
            File[] children = localSource.listFiles();
            // listFiles gives null when the local directory cannot be read. Only this case makes a
            // directory upload return false, since child failures are logged and skipped.
            if (children == null) {
                logInfo(R.string.app_file_io, actualName, false);
                return false;
            }
            
            for (File child : children) {
                logMessage(R.string.app_upl, child.getName(), false);
                if (!uploadEntry(targetPath, child.getName(), child)) logMessage(R.string.app_err_upl, child.getName(), false);
                else logMessage(R.string.app_uploaded, child.getName(), false);
            }
            return true;
        }
        
        // ALLO is sent before every file store; its outcome is logged and never stops the upload.
        // The full size is sent as a long decimal value.
        allocateSpace(localSource.length());
        // The transfer type is chosen from the bare name, not the full remote path. The stream is
        // closed by try-with-resources whatever store returns.
        applyTransferType(actualName);
        try (FileInputStream fin = new FileInputStream(localSource)) {
            FtpClient usedChannel = this.client;
            return usedChannel.store(targetPath, fin);
        }
    }

    public final String getHostPort() {
        TransferItem item = this.profile;
        if (item != null) {
            String host = item.address;
            int port = item.kind;
            int sep = AppUtils.flags;
            Locale locale = Locale.US;
            // Adding a char to a String appends it, so address "srv" with kind 21 gives "srv:21".
            // Without a profile, the result is "N/A".
            return host + ':' + port;
        }
        return "N/A";
    }

    public final boolean isDirectory(String key) {
        FtpFile file = (FtpFile) this.entries.get(key);
        return file != null && file.isDirectory();
    }

    public final FtpFile[] fetchEntries(String path) {
        boolean emptyPath = TextUtils.isEmpty(path);
        // An empty path becomes null for either listing call. useMlsd selects listHiddenFiles
        // instead of listFiles.
        if (emptyPath) return this.useMlsd ? this.client.listHiddenFiles(null) : this.client.listFiles(null);
        return this.useMlsd ? this.client.listHiddenFiles(path) : this.client.listFiles(path);
    }

    public final void finishLogin() {
        FtpClient net = this.client;
        try {
            int syst = net.sendCode(11);
            // A non-positive reply stores null, and the log then shows ": null".
            this.serverSystem = ReplyUtils.isPositive(syst) ? net.readReplyText() : null;
            logInfo(R.string.app_help, ": " + this.serverSystem, false);
        } catch (IOException ignored) {}

        AppUtils.logEvent(EventBuilder.forProtocol("ftp"), "app_connect_success");
        
        // The session is marked ready before the working directory is restored, so it is set even
        // if the directory steps below fail.
        this.session.ready = true;
        String workDir = "/";
        try { workDir = net.pwd(); } catch (IOException ignored) {}

        try {
            String host = AppUtils.getSiteKey(this.profile.title);
            Prefs.instance();
            SharedPreferences prefs = Prefs.forSite(host);
            prefs.getString("site_url", "");
            
            String ftpLogin = android.support.v4.media.session.a_2.n(prefs.getString("site_ftpl", ""));
            String targetDirectory = android.support.v4.media.session.a_2.n(prefs.getString("site_last_dir", ""));
            String ftpPassword = android.support.v4.media.session.a_2.n(prefs.getString("site_ftpp", ""));
            boolean tlsEnabled = prefs.getBoolean("site_secure", false);
            boolean tlsImplicit = prefs.getBoolean("site_implicit", false);
            boolean anonEnabled = prefs.getBoolean("site_anon", false);
            int forcedMode = prefs.getInt("site_md", 0);
            
            // The saved last directory is tried first. If CWD to it is refused, the client goes
            // back to the directory pwd returned, or "/" if pwd failed, and that one is listed
            // instead.
            if (ReplyUtils.isPositive(net.sendCommand("CWD", targetDirectory))) {
                changeDirectory(targetDirectory, true);
            } else {
                net.sendCommand("CWD", workDir);
                changeDirectory(workDir, true);
            }
        } catch (IOException e) {
            logError(R.string.app_err_owd, true);
        }
        logMessage(R.string.app_connected, ": ".concat(getHostPort()), false);
    }

    public final void logInfo(int resId, String message, boolean silent) {
        if (resId != -1) {
            // Localized prefix plus formatArgument's suffix, unless resId is -1, in which case the
            // message is logged as given. logMessage below follows the same rule but writes
            // through appendLogLimited.
            this.session.appendLog(getLocalizedString(resId) + formatArgument(message), silent);
        } else {
            this.session.appendLog(message, silent);
        }
    }

    public final void logError(int resId, boolean silent) {
        String messageText = getLocalizedString(resId);
        this.session.appendLog(messageText, silent);
    }

    public final void logMessage(int resId, String message, boolean silent) {
        if (resId != -1) {
            this.session.appendLogLimited(getLocalizedString(resId) + formatArgument(message), silent);
        } else {
            this.session.appendLogLimited(message, silent);
        }
    }

    public final void logNotice(int resId, boolean silent) {
        String messageText = getLocalizedString(resId);
        this.session.appendLogLimited(messageText, silent);
    }

    public final boolean deleteDirectory(String path) {
        // The raw listing is used without toFilteredList, so hidden entries are deleted as well.
        FtpFile[] fileArray = fetchEntries(path);
        FtpConnection c = client;
        
        if (fileArray != null) {
            for (FtpFile fileEntry : fileArray) {
                StringBuilder pathBuilder = ChoiceMapper.builderOf(path, "/");
                String targetPath = pathBuilder.append(fileEntry.name).toString();
                
                if (!fileEntry.isDirectory()) {
                    if (!sendPositive(c, "DELE", targetPath)) {
                        logMessage(R.string.app_err_rm, fileEntry.name, false);
                    } else {
                        logMessage(R.string.app_removed, fileEntry.name, false);
                    }
                } else {
                    // The result of each subdirectory delete is ignored. A subdirectory that stays
                    // non-empty makes the final RMD of this path fail instead.
                    deleteDirectory(targetPath);
                }
            }
        }
        // The return value reflects only the final RMD, and a null listing goes straight to it.
        return sendPositive(c, "RMD", path);
    }

    private static boolean sendPositive(FtpConnection c, String command, String argument) {
        try {
            return ReplyUtils.isPositive(c.sendCommand(command, argument));
        } catch (IOException e) {
            return false;
        }
    }

    public final void applyTransferType(String targetPath) {
        try {
            // Ordinal 0 picks the type per file name, ordinals 1 to 3 force types 0, 2 and 1, and
            // any other ordinal sends nothing. If setting the type fails, the error is logged and
            // the transfer still goes ahead.
            int typeInt = ChoiceMapper.ordinal(this.transferType);
            if (typeInt == 0) this.client.setTransferMode(chooseTransferType(targetPath));
            else if (typeInt == 1) this.client.setTransferMode(0);
            else if (typeInt == 2) this.client.setTransferMode(2);
            else if (typeInt == 3) this.client.setTransferMode(1);
        } catch (IOException e) {
            logError(R.string.app_err_ft, false);
        }
    }

    public final LinkedList toFilteredList(FtpFile[] entries) {
        if (entries == null) return new LinkedList();
        
        // The copy is needed because Arrays.asList is fixed-size, and removeIf on it would throw
        // UnsupportedOperationException whenever an entry matched.
        LinkedList unpacked = new LinkedList(Arrays.asList(entries));
        if (!this.showHidden) unpacked.removeIf(new EntryFilter(1));
        return unpacked;
    }

    public final void changeDirectory(String targetDir, boolean fullRefresh) {
        ConcurrentHashMap optimizedMap = this.entries;
        
        try {
            this.currentDir = targetDir;
            String host = AppUtils.getSiteKey(this.profile.title);
            Prefs.instance();
            
            SharedPreferences prefs = Prefs.forSite(host);
            String url = prefs.getString("site_url", "");
            // The stored login and password are decoded and then written back Base64-encoded with
            // flag 0, together with the other site fields. Only site_last_dir gets a new value
            // here.
            String decodedLogin = android.support.v4.media.session.a_2.n(prefs.getString("site_ftpl", ""));
            String previousDir = android.support.v4.media.session.a_2.n(prefs.getString("site_last_dir", ""));
            String decodedPass = android.support.v4.media.session.a_2.n(prefs.getString("site_ftpp", ""));
            boolean isSecure = prefs.getBoolean("site_secure", false);
            boolean implicit = prefs.getBoolean("site_implicit", false);
            boolean anon = prefs.getBoolean("site_anon", false);
            int stateMode = prefs.getInt("site_md", 0);
            
            prefs.edit().putString("site_url", url)
                .putString("site_ftpl", Base64.encodeToString(decodedLogin.getBytes(), 0))
                .putString("site_ftpp", Base64.encodeToString(decodedPass.getBytes(), 0))
                .putString("site_last_dir", android.support.v4.media.session.a_2.o(targetDir))
                .putBoolean("site_secure", isSecure)
                .putBoolean("site_implicit", implicit)
                .putBoolean("site_anon", anon)
                .putInt("site_md", stateMode)
                .apply();

            // Cleared before the listing, so if listing fails the map is left empty or only partly
            // filled.
            optimizedMap.clear();
            
            // The listing uses a null path, not targetDir. Both callers shown first make targetDir
            // the server's directory, through CWD or by reading pwd.
            LinkedList streamedFiles = toFilteredList(fetchEntries(null));
            sortEntries(streamedFiles, this.sortMode);
            
            long totalByteCount = 0L;
            Iterator i = streamedFiles.iterator();
            while (i.hasNext()) {
                FtpFile nextEntry = (FtpFile) i.next();
                // A repeated name overwrites the earlier entry in the map, while the list sent to
                // the refresher keeps both entries and both sizes in the total.
                optimizedMap.put(nextEntry.name, nextEntry);
                totalByteCount += nextEntry.size;
            }
            
            logInfo(-1, ">> ".concat(targetDir), true);
            FTPSession sessionActivity = this.session;
            Context ctx = this.session.getApplicationContext();
            
            // The sorted list, summed size, path and fullRefresh flag go to the session through
            // a_2.f, and only then can the UI show the new listing.
            a_2.f(sessionActivity, new FileListRefresher(sessionActivity, ctx, streamedFiles, totalByteCount, targetDir, fullRefresh));
        } catch (Exception e) {
            logInfo(R.string.app_err_gfl, targetDir, true);
        }
    }

    public final void refreshDirectory(boolean byteMode) {
        try {
            // Reads the server's working directory so the listing is rebuilt for it. The argument
            // is passed through as changeDirectory's fullRefresh.
            String currentWorkingDir = this.client.pwd();
            changeDirectory(currentWorkingDir, byteMode);
        } catch (IOException e) {
            logError(R.string.app_err_io, false);
        }
    }
}
