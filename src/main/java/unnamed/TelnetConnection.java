package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import webtools.ddm.com.webtools.ui.TelnetSession;

/**
 * One Telnet connection over a plain socket. Connect and close run on its single worker; option
 * negotiation happens in the TelnetFilterStream over the socket's streams. State changes go to the
 * screen: 1 connected, 2 disconnected, 3 could not connect, 4 could not disconnect.
 */
public final class TelnetConnection {
    public final SessionOptions options;
    public final TelnetSession activity;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final AtomicBoolean running = new AtomicBoolean(false);
    /** Whether a connect was queued and not yet closed. */
    public boolean started;
    public volatile Socket socket;
    public volatile TelnetFilterStream stream;

    public TelnetConnection(SessionOptions options, TelnetSession activity) {
        this.options = options;
        this.activity = activity;
    }

    /** Opens the socket and the filtered terminal stream (worker thread). */
    public void connect(String host, int port) {
        Socket s = new Socket();
        socket = s;
        try {
            s.connect(new InetSocketAddress(host, port), Math.max(1, options.timeout) * 1000);
            s.setTcpNoDelay(true);
            TelnetFilterStream filter = new TelnetFilterStream(
                    new ProgressInputStream(this, s.getInputStream(), (byte) 2), s.getOutputStream(), options);
            filter.telnetSession = activity;
            String type = activity.terminalType;
            filter.terminalType = type != null && !type.isEmpty() ? type : options.terminal;
            stream = filter;
            running.set(true);
            activity.connectAfterDelay(1);
        } catch (Exception e) {
            running.set(false);
            try {
                s.close();
            } catch (IOException ignored) {
            }
            activity.connectAfterDelay(3);
        }
    }

    /** Closes the socket (worker thread) and stops the worker. */
    public void close() {
        running.set(false);
        try {
            Socket s = socket;
            if (s != null) s.close();
            activity.connectAfterDelay(2);
        } catch (Exception e) {
            activity.connectAfterDelay(4);
        }
        worker.shutdown();
    }

    public boolean isActive() {
        Socket s = socket;
        return running.get() && s != null && s.isConnected() && !s.isClosed();
    }

    /** The server closed the connection. */
    public void onStreamEnd() {
        if (running.getAndSet(false)) activity.connectAfterDelay(2);
    }
}
