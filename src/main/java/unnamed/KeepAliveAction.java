package unnamed;

/**
 * One step of an FtpClient session, submitted to the client's worker: kind 0 goes to the parent
 * folder, 1 sends a keep-alive NOOP, 2 connects and lists, 4 disconnects.
 */
public final class KeepAliveAction implements Runnable {
    public final FtpClient client;
    public final byte kind;

    public KeepAliveAction(FtpClient client, byte kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                client.up();
                return;
            case 1:
                client.noop();
                return;
            case 2:
                client.start();
                return;
            default:
                client.stop();
                return;
        }
    }
}
