/*
 * Adapts an SSLContext to the generic ServerSocketFactory type. Each overload asks the context for
 * its factory, creates the socket with the same arguments and switches it to client mode before
 * returning it, so every socket handed out behaves alike whichever overload was used.
 */
package net.selladex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Server socket factory backed by an {@link SSLContext}; the created sockets run the handshake in client mode.
 */
public final class SslServerSocketFactory extends ServerSocketFactory {
    public final SSLContext sslContext;

    public SslServerSocketFactory(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    public ServerSocket createServerSocket() throws IOException {
        // The cast relies on the context's factory returning an SSLServerSocket; this unbound
        // socket must be bound by the caller before accept.
        final ServerSocket s = sslContext.getServerSocketFactory().createServerSocket();
        ((SSLServerSocket) s).setUseClientMode(true);

        return s;
    }

    public ServerSocket createServerSocket(int port) throws IOException {

        // Port 0 lets the system choose a free port.
        final ServerSocket s = sslContext.getServerSocketFactory().createServerSocket(port);
        ((SSLServerSocket) s).setUseClientMode(true);
        return s;
    }

    public ServerSocket createServerSocket(int port,
                                           int backlog)
        throws IOException {
        final ServerSocket s = sslContext.getServerSocketFactory().createServerSocket(port, backlog);
        ((SSLServerSocket) s).setUseClientMode(true);

        return s;
    }

    public ServerSocket createServerSocket(int port, int backlog, InetAddress ifAddress)
        throws IOException {
        // A null ifAddress binds on all local addresses, as with ServerSocket.
        final ServerSocket s = sslContext.getServerSocketFactory().createServerSocket(port, backlog, ifAddress);
        ((SSLServerSocket) s).setUseClientMode(true);

        return s;
    }


}
