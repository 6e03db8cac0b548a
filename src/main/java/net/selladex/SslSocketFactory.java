/*
 * Adapts an SSLContext to the generic SocketFactory type so code that only accepts a SocketFactory
 * gets TLS sockets. Each overload looks up the context's socket factory on every call and forwards
 * its arguments unchanged.
 */
package net.selladex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

/**
 * Socket factory that delegates to the socket factory of an {@link SSLContext}.
 */
public final class SslSocketFactory extends SocketFactory {
    public final SSLContext sslContext;

    public SslSocketFactory(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    public Socket createSocket() throws IOException {

        // Returns an unconnected socket that the caller must connect before use.
        return sslContext.getSocketFactory().createSocket();
    }

    public Socket createSocket(String host,
                               int port)
        throws IOException {
        // The host name is resolved by the delegate; an unknown host surfaces as an IOException
        // from this call.
        return sslContext.getSocketFactory().createSocket(host, port);
    }

    public Socket createSocket(String host,
                               int port,
                               InetAddress localHost,
                               int localPort)
        throws IOException {

        // localPort 0 lets the system pick the local port.
        return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {

        return sslContext.getSocketFactory().createSocket(host, port);
    }

    public Socket createSocket(InetAddress host,
                               int port,
                               InetAddress localHost,
                               int localPort)
        throws IOException {

        return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }


}
