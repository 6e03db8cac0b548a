/*
 * Loads FTP client options from Prefs once in the constructor and holds them as public mutable
 * fields, alongside a TaskQueue for background work.
 */
package app.connections;

import androidx.appcompat.widget.TaskQueue;
import common.ActionRunnable;
import unnamed.Prefs;
import util.ChoiceMapper;

public final class FtpSettings {
    // FTP settings
    public int keepTimeout;
    public int replyKeepTimeout;
    public int timeWait;
    public boolean noop;
    public boolean hidden;
    public boolean autoEncode;
    public boolean epsv;
    public boolean mlsd;
    public String server;
    public int transferType;
    public int structureType;
    // background task
    public final TaskQueue taskQueue=new TaskQueue();
    public FtpSettings(){
        // init ftp settings
        keepTimeout = Prefs.getInt(0,"ftp_keep_timeout");
        replyKeepTimeout = Prefs.getInt(60,"ftp_reply_keep_timeout");
        timeWait = Prefs.getInt(60,"ftp_timewait");
        noop = Prefs.getBoolean("ftp_noop", false);
        hidden = Prefs.getBoolean("ftp_hidden", false);
        autoEncode = Prefs.getBoolean("ftp_auto_enc", true);
        epsv = Prefs.getBoolean("ftp_epsv", false);
        mlsd = Prefs.getBoolean("ftp_mlsd", false);
        server = Prefs.getString("ftp_srv", "");
        // The stored value is an index into ChoiceMapper.values(4), so the saved position (default
        // 0) picks the actual type; an index outside that array throws
        // ArrayIndexOutOfBoundsException here.
        transferType = ChoiceMapper.values(4)[Prefs.getInt(0, "ftp_ft")];
        structureType = ChoiceMapper.values(3)[Prefs.getInt(0, "ftp_st")];
    }
    public void refresh(){
       final TaskQueue queue= taskQueue;
       // Pending work is cancelled before a new ActionRunnable(this, 10) is executed.
       queue.cancel();
        queue.execute(new ActionRunnable(this,10));
    }
}
