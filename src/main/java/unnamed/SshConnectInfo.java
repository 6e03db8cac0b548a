package unnamed;

/** Where and how an SSH session connects: host, port, user, password and optional key file. */
public final class SshConnectInfo {
    public final int port;
    public final String host;
    public final String user;
    public final String password;
    public final String keyPath;
    public final String passphrase;

    public SshConnectInfo(int port, String host, String user, String password, String keyPath, String passphrase) {
        this.port = port;
        this.host = host;
        // Values missing from the intent are empty, so the connect task can test them directly.
        this.user = user != null ? user : "";
        this.password = password != null ? password : "";
        this.keyPath = keyPath != null ? keyPath : "";
        this.passphrase = passphrase != null ? passphrase : "";
    }
}
