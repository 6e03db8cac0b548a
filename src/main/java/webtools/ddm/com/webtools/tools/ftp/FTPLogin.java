/*
 * Holds the connection settings for one FTP server: host and port are fixed at construction, and
 * the constructor chosen decides whether the login is anonymous. The transfer mode, FTPS flags and
 * display name are changed afterwards through setters.
 */
package webtools.ddm.com.webtools.tools.ftp;

public class FTPLogin {
    /**
     * Ordinal of FTPConfig.Mode, LOCAL_PASSIVE by default; setMode stores any int without checking
     * its range.
     */
    private int mode;
    private boolean useFTPS;
    private boolean useImplicit;
    private final String host;
    private final boolean anonimous;
    private String login;
    private String password;
    private final int port;
    private String name;

    /**
     * Anonymous login: login and password stay null.
     */
    public FTPLogin(String host, int port) {
        this.mode = FTPConfig.Mode.LOCAL_PASSIVE.ordinal();
        this.host = host;
        this.port = port;
        this.anonimous = true;
    }

    /**
     * Marks the login as not anonymous even if the login or password passed in is null.
     */
    public FTPLogin(String host, int port, String login, String password) {
        this.mode = FTPConfig.Mode.LOCAL_PASSIVE.ordinal();
        this.host = host;
        this.port = port;
        this.login = login;
        this.password = password;
        this.anonimous = false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUseFTPS(boolean use) {
        useFTPS = use;
    }

    /**
     * Stored apart from useFTPS; nothing here links the two flags.
     */
    public void setUseImplicit(boolean use) {
        useImplicit = use;
    }

    public boolean isAnonimous() {
        return anonimous;
    }

    public boolean useImplicit() {
        return useImplicit;
    }

    public boolean useFTPS() {
        return useFTPS;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public int getPort() {
        return port;
    }

    public String getLogin() {
        return login;
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }
}
