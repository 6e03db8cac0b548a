package unnamed;

/** SSH settings: socket timeout (seconds, shared with Telnet) and extra JSch config lines. */
public final class SshSettings {
    public static final String DEFAULT_CONFIG = "StrictHostKeyChecking=ask\nPreferredAuthentications=password,keyboard-interactive";

    public int timeout;
    public String config;

    public SshSettings() {
        timeout = Prefs.getInt(60, "term_timeout");
        config = Prefs.getString("ssh_config1", DEFAULT_CONFIG);
    }
}
