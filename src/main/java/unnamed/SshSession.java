package unnamed;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import webtools.ddm.com.webtools.ui.SSHSession;

/**
 * One SSH connection (JSch session plus an interactive shell channel). Connect and disconnect run
 * on its own single-thread runner; state changes go to the screen through the SshChannel.
 */
public final class SshSession {
    public final JSch jsch = new JSch();
    public volatile Session session;
    public volatile Channel channel;
    public final int timeout;
    public final String config;
    public final SharedPreferencesHostKeyRepository hostKeyRepository;
    public volatile InputStream inputStream;
    public volatile OutputStream outputStream;
    /** Terminal type requested for the shell's pty, e.g. "vt100". */
    public String ptyType = "";

    public final AtomicBoolean connectedFlag = new AtomicBoolean(false);
    /** Cleared when the connect attempt failed. */
    public volatile boolean connected = true;
    /** Set when the screen asked to stop; the connect task then drops what it opened. */
    public volatile boolean cancelled;
    /** Whether a connect was queued and not yet closed. */
    public boolean running;

    public final ExecutorService runner = Executors.newSingleThreadExecutor();
    public final SSHSession activity;
    public final SshChannel listener;
    public final SshChannel stateListener;
    public final SshSession owner;
    public final SshSession closer;

    public SshSession(SshChannel channelHandler, SSHSession activity) {
        this.activity = activity;
        channelHandler.activity = activity;
        this.listener = channelHandler;
        this.stateListener = channelHandler;
        this.owner = this;
        this.closer = this;
        SshSettings settings = new SshSettings();
        this.timeout = settings.timeout;
        this.config = settings.config;
        this.hostKeyRepository = new SharedPreferencesHostKeyRepository();
    }

    /** After session.connect(): true when the server accepted the login and it is still open. */
    public boolean authenticate() {
        Session s = session;
        return s != null && s.isConnected() && !cancelled;
    }

    public boolean isConnected() {
        Session s = session;
        return connected && connectedFlag.get() && s != null && s.isConnected();
    }

    /** The shell's output ended: the remote side closed the session. */
    public void onStreamEnd() {
        if (connectedFlag.getAndSet(false) && !cancelled) {
            listener.notifyState(2);
        }
    }

    /** The disconnect task is done: no more work for the runner. */
    public void onFinished() {
        runner.shutdown();
    }

    /** Ends a failed connect: nothing more runs on this session. */
    public void close() {
        running = false;
        runner.shutdown();
    }
}
