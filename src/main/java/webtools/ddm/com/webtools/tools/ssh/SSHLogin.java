/*
 * Immutable holder of one SSH connection's host, port, user name and password, set once by the
 * constructor and read back through plain getters.
 */
package webtools.ddm.com.webtools.tools.ssh;

/**
 * Parameters for one SSH session: host, port, user name and password.
 */
public class SSHLogin {
    private final String host;
    private final int port;
    private final String login;
    private final String password;

    /**
     * No value is checked: null strings and any int port are stored as given.
     */
    public SSHLogin(String host, int port, String login, String password) {
        this.host = host;
        this.port = port;
        this.login = login;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
