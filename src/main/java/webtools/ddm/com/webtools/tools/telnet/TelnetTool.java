/*
 * Wraps a plain socket for a telnet session, running connect and close on a Tasker and reporting
 * outcomes through TelnetInterface. getInput and getOutput return null until an openSession task
 * has connected. The isActive flag makes openSession return at once while a session is active, and
 * closeSession return at once when none is. Option negotiation events from the telnet library are
 * passed straight to the callback.
 */
package webtools.ddm.com.webtools.tools.telnet;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

import org.apache.commons.net.telnet.TelnetNotificationHandler;

import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

public class TelnetTool implements TelnetNotificationHandler {

    private final Socket socket;
    private final Tasker tasker;
    private InputStream inputStream;
    private OutputStream outputStream;
    private boolean isActive;
    private final TelnetInterface callback;

    public TelnetTool(TelnetConfig config, String address, TelnetInterface callback) {
        this.callback = callback;
        isActive = false;
        tasker = new Tasker();
        socket = new Socket();
        try {
            // Read timeout in milliseconds, so the default 60 seconds gives 60000. If setting it
            // fails, the socket keeps its default.
            socket.setSoTimeout(config.timeout * 1000);
        } catch (SocketException ignored) {}
    }

    public void closeSession() {
        if (!isActive) return;
        // Cleared before the task is queued, so a second close call returns at once.
        isActive = false;
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.close();
                    callback.result(TelnetInterface.Status.DISCONNECTED);
                } catch (Exception e) {
                    callback.result(TelnetInterface.Status.NOT_DISCONNECTED);
                }
                try {
                    inputStream.close();
                    outputStream.close();
                } catch (Exception ignored) {}
                // Stops the tasker only after the result has been reported and the streams have
                // been closed.
                tasker.cancel();
            }
        });
    }

    public InputStream getInput() {
        return inputStream;
    }

    public OutputStream getOutput() {
        return outputStream;
    }

    public boolean isConnected() {
        // Socket.isConnected stays true after the socket is closed, so it tells whether a
        // connection was ever made.
        return socket.isConnected();
    }

    @Override
    public void receivedNegotiation(int i, int i1) {
        callback.negotiation(i, i1);
    }

    public void openSession(String address, int port) {
        if (isActive) return;
        // Set before queueing so a repeated call is ignored; the failure path resets it so another
        // attempt is allowed.
        isActive = true;
        tasker.addTask(() -> {
            try {
                socket.connect(new InetSocketAddress(Utils.hostToIp(address), port));
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                callback.result(TelnetInterface.Status.CONNECTED);
            } catch (Exception e) {
                isActive = false;
                callback.result(TelnetInterface.Status.NOT_CONNECTED);
            }
        });
    }

}
