/*
 * A base class for socket clients. It holds the socket, its streams, the host and two timeouts.
 * Both factories default to the JVM-wide defaults, kept in static fields but replaceable per
 * instance. Once socket is assigned, setupStreams applies the read timeout and captures the input
 * and output streams.
 */
package socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

public abstract class SocketClient {
    public static final ServerSocketFactory SERVER_SOCKET_FACTORY;
    public static final SocketFactory SOCKET_FACTORY;
    public String host;
    public InputStream input;
    public OutputStream output;
    public ServerSocketFactory serverSocketFactory;
    public int soTimeout;
    public Socket socket;
    public SocketFactory socketFactory;
    public int timeout;

    static {
        SOCKET_FACTORY = javax.net.SocketFactory.getDefault();
        SERVER_SOCKET_FACTORY = javax.net.ServerSocketFactory.getDefault();
    }

    public SocketClient() {
        Charset.defaultCharset();
        this.socket = null;
        this.host = null;
        this.input = null;
        this.output = null;
        // timeout defaults to 60000. soTimeout 0 means reads block without a time limit once
        // setupStreams passes it to Socket.setSoTimeout.
        this.timeout = 60000;
        this.soTimeout = 0;
        this.socketFactory = SOCKET_FACTORY;
        this.serverSocketFactory = SERVER_SOCKET_FACTORY;
    }

    public final boolean isConnected() {
        if (this.socket == null) {
            return false;
        }
        // Socket.isConnected does not reset when the socket closes, so a once-connected socket
        // still reports true here.
        return this.socket.isConnected();
    }

    public void setupStreams() throws IOException {
        // socket must be non-null. The timeout is set before the streams are fetched, and
        // getInputStream throws IOException if the socket is closed or not connected.
        this.socket.setSoTimeout(this.soTimeout);
        this.input = this.socket.getInputStream();
        this.output = this.socket.getOutputStream();
    }
}
