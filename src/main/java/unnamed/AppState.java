package unnamed;

/**
 * The FTP settings, read from the app preferences when built; save() writes them back.
 */
public final class AppState {

    /** How a folder listing is sorted (preference "ftp_st"). */
    public enum SortType {
        NAME,
        DATE,
        SIZE
    }

    /** The transfer file type (preference "ftp_ft"). */
    public enum FileType {
        AUTO,
        ASCII,
        BINARY,
        EBCDIC
    }

    /** Seconds between keep-alive NOOPs (0: the minimum of one second). */
    public int keepAlive;
    /** Seconds to wait for a reply to a keep-alive during transfers. */
    public int remoteKeepAlive;
    /** Connect timeout in seconds. */
    public int waitTime;
    public int parallel;
    public boolean noop;
    public boolean hiddenFiles;
    public boolean showHidden;
    public boolean autoEncoding;
    public boolean epsv;
    public boolean mlsd;
    /** External address announced in active mode, empty for the local one. */
    public String remoteHost;
    public FileType transferType;
    public SortType sortType;
    public boolean reverse;

    public AppState() {
        keepAlive = SitePrefs.getInt(0, "ftp_keep_timeout");
        remoteKeepAlive = SitePrefs.getInt(60, "ftp_reply_keep_timeout");
        waitTime = SitePrefs.getInt(60, "ftp_timewait");
        parallel = Math.max(1, Math.min(5, SitePrefs.getInt(2, "ftp_parallel")));
        noop = SitePrefs.getBoolean("ftp_noop", false);
        hiddenFiles = SitePrefs.getBoolean("ftp_hidden", false);
        showHidden = hiddenFiles;
        autoEncoding = SitePrefs.getBoolean("ftp_auto_enc", true);
        epsv = SitePrefs.getBoolean("ftp_epsv", false);
        mlsd = SitePrefs.getBoolean("ftp_mlsd", false);
        remoteHost = SitePrefs.getString("ftp_srv", "");
        FileType[] types = FileType.values();
        transferType = types[Math.max(0, Math.min(types.length - 1, SitePrefs.getInt(0, "ftp_ft")))];
        SortType[] sorts = SortType.values();
        sortType = sorts[Math.max(0, Math.min(sorts.length - 1, SitePrefs.getInt(0, "ftp_st")))];
        reverse = SitePrefs.getBoolean("ftp_sort_reverse", false);
    }

    public void save() {
        SitePrefs.getInstance().prefs.edit()
                .putInt("ftp_keep_timeout", keepAlive)
                .putInt("ftp_reply_keep_timeout", remoteKeepAlive)
                .putInt("ftp_timewait", waitTime)
                .putInt("ftp_parallel", parallel)
                .putBoolean("ftp_noop", noop)
                .putBoolean("ftp_hidden", showHidden)
                .putBoolean("ftp_auto_enc", autoEncoding)
                .putBoolean("ftp_epsv", epsv)
                .putBoolean("ftp_mlsd", mlsd)
                .putString("ftp_srv", remoteHost)
                .putInt("ftp_ft", transferType.ordinal())
                .putInt("ftp_st", sortType.ordinal())
                .putBoolean("ftp_sort_reverse", reverse)
                .apply();
    }
}
