/*
 * Holds FTP client settings: the constructor loads each field from stored values with defaults,
 * callers change the public fields directly, and sync schedules a write of all of them back under
 * the same keys. Enum settings are kept as ordinals, so the order of constants in FileMode and
 * Sort is part of the stored format.
 */
package webtools.ddm.com.webtools.tools.ftp;

import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

public class FTPConfig {
    /**
     * Default connection timeout used when no "ftp_timewait" value has been stored.
     */
    private static final int FTP_CONNECT_TIME = 60;
    private final Tasker syncTask = new Tasker();
    public enum Mode {
        LOCAL_PASSIVE,
        LOCAL_ACTIVE,
        REMOTE_PASSIVE,
        REMOTE_ACTIVE
    }
    public enum FileMode {
        FTP_AUTO,
        FTP_ASCII,
        FTP_BIN,
        FTP_EBCDIC
    }
    public int keepAliveTimeout;
    public int connectionTimeout;
    public int replyKeepAliveTimeout;
    public boolean sendNoop;
    public boolean hiddenFiles;
    public boolean autoEncoding;
    public boolean epsvIPv4;
    public boolean mlsd;
    public String serverActive;

    public enum Sort {
        SORT_NAME,
        SORT_DATE,
        SORT_SIZE
    }
    public FileMode fileType;
    public Sort sortType;

    public FTPConfig(){

        keepAliveTimeout = Utils.readInt("ftp_keep_timeout", 0);
        replyKeepAliveTimeout = Utils.readInt("ftp_reply_keep_timeout", 60);
        connectionTimeout = Utils.readInt("ftp_timewait", FTP_CONNECT_TIME);
        sendNoop = Utils.readBool("ftp_noop", false);
        hiddenFiles = Utils.readBool("ftp_hidden", false);
        autoEncoding = Utils.readBool("ftp_auto_enc", true);
        epsvIPv4 = Utils.readBool("ftp_epsv", false);
        mlsd = Utils.readBool("ftp_mlsd", false);
        serverActive = Utils.readString("ftp_srv","");
        // The stored ordinal indexes values() directly, so a stored value outside 0..3 here (0..2
        // for sortType) makes the constructor throw ArrayIndexOutOfBoundsException.
        fileType = FileMode.values()[Utils.readInt("ftp_ft", 0)];
        sortType = Sort.values()[Utils.readInt("ftp_st", 0)];
    }

    public void sync(){
        // When syncTask reports an active task, that task is cancelled before the new write is
        // added. The runnable reads the fields when it runs, not when sync was called, so it
        // always writes the newest values.
        if(syncTask.isActive()) syncTask.cancel();
        syncTask.addTask(new Runnable(){
            @Override
            public void run() {
                Utils.writeInt("ftp_keep_timeout", keepAliveTimeout);
                Utils.writeInt("ftp_reply_keep_timeout", replyKeepAliveTimeout);
                Utils.writeInt("ftp_timewait", connectionTimeout);
                Utils.writeBool("ftp_noop", sendNoop);
                Utils.writeBool("ftp_hidden", hiddenFiles);
                Utils.writeBool("ftp_auto_enc", autoEncoding);
                Utils.writeBool("ftp_epsv", epsvIPv4);
                Utils.writeBool("ftp_mlsd", mlsd);
                Utils.writeString("ftp_srv", serverActive);
                Utils.writeInt("ftp_ft", fileType.ordinal());
                Utils.writeInt("ftp_st", sortType.ordinal());
            }
        });
    }
}
