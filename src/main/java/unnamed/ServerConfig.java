package unnamed;

/**
 * Connection settings of one FTP session: server, login and the site options (FTPS, implicit
 * TLS, data connection mode).
 */
public final class ServerConfig {
    public final String host;
    public final int port;
    public final String user;
    public final String password;
    public final boolean anonymous;
    /** Name of the saved site, or null for an unsaved one. */
    public String name;
    /** Explicit FTPS (AUTH TLS). */
    public boolean secure;
    /** Implicit FTPS (TLS from the first byte); used together with secure. */
    public boolean implicit;
    /** Data connection mode: 0 local passive, 1 local active, 2 remote passive, 3 remote active. */
    public int mode;

    /** Anonymous login. */
    public ServerConfig(String host, int port) {
        this.host = host;
        this.port = port;
        this.user = "anonymous";
        this.password = "anonymous@";
        this.anonymous = true;
    }

    public ServerConfig(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user == null ? "" : user;
        this.password = password == null ? "" : password;
        this.anonymous = false;
    }
}
