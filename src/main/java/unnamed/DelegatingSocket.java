/*
 * Wraps an existing Socket so that everything written is deflate-compressed and everything read is
 * inflated, while connection setup, options, addresses and state queries go to the wrapped socket.
 * The Socket this class extends comes from the implicit no-argument constructor and is never
 * connected, so the overridden methods read their state from the delegate instead. Both ends must
 * use the zlib stream format that the default Deflater and Inflater produce and expect, or reads
 * fail with a ZipException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;
import java.util.Objects;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class DelegatingSocket extends Socket {
    /**
     * The wrapped socket, closed by close(). It is public, so code holding the wrapper can still
     * reach the raw, uncompressed socket.
     */
    public final Socket delegate;

    public DelegatingSocket(Socket delegate) {
        // Rejects null at construction so no forwarded call can later fail on a missing delegate;
        // the exception message names the parameter.
        this.delegate = Objects.requireNonNull(delegate, "delegate");
    }

    @Override
    public final void bind(SocketAddress bindpoint) throws IOException {
        delegate.bind(bindpoint);
    }

    /**
     * synchronized takes this wrapper's monitor, not the delegate's. Closing the delegate also
     * closes the streams it handed out, which ends any compressed stream built on them.
     */
    @Override
    public final synchronized void close() throws IOException {
        delegate.close();
    }

    @Override
    public final void connect(SocketAddress endpoint) throws IOException {
        delegate.connect(endpoint);
    }

    @Override
    public final SocketChannel getChannel() {
        return delegate.getChannel();
    }

    @Override
    public final InetAddress getInetAddress() {
        return delegate.getInetAddress();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        // Each call builds a new InflaterInputStream with its own buffer and inflater state, so a
        // caller should fetch the stream once and keep it: bytes already pulled into a discarded
        // wrapper's buffer are lost to any later one.
        return new InflaterInputStream(delegate.getInputStream());
    }

    @Override
    public final boolean getKeepAlive() throws SocketException {
        return delegate.getKeepAlive();
    }

    @Override
    public final InetAddress getLocalAddress() {
        return delegate.getLocalAddress();
    }

    @Override
    public final int getLocalPort() {
        return delegate.getLocalPort();
    }

    @Override
    public final SocketAddress getLocalSocketAddress() {
        return delegate.getLocalSocketAddress();
    }

    @Override
    public final boolean getOOBInline() throws SocketException {
        return delegate.getOOBInline();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        // Each call builds a new DeflaterOutputStream with its own compressor. This constructor
        // leaves sync flushing off, so flush() alone does not force pending compressed data out;
        // the peer is only sure to get everything after finish() or close() on the returned
        // stream, and closing it closes the socket.
        return new DeflaterOutputStream(delegate.getOutputStream());
    }

    @Override
    public final int getPort() {
        return delegate.getPort();
    }

    @Override
    public final synchronized int getReceiveBufferSize() throws SocketException {
        return delegate.getReceiveBufferSize();
    }

    @Override
    public final SocketAddress getRemoteSocketAddress() {
        return delegate.getRemoteSocketAddress();
    }

    @Override
    public final boolean getReuseAddress() throws SocketException {
        return delegate.getReuseAddress();
    }

    @Override
    public final synchronized int getSendBufferSize() throws SocketException {
        return delegate.getSendBufferSize();
    }

    @Override
    public final int getSoLinger() throws SocketException {
        return delegate.getSoLinger();
    }

    @Override
    public final synchronized int getSoTimeout() throws SocketException {
        return delegate.getSoTimeout();
    }

    @Override
    public final boolean getTcpNoDelay() throws SocketException {
        return delegate.getTcpNoDelay();
    }

    @Override
    public final int getTrafficClass() throws SocketException {
        return delegate.getTrafficClass();
    }

    @Override
    public final boolean isBound() {
        return delegate.isBound();
    }

    @Override
    public final boolean isClosed() {
        return delegate.isClosed();
    }

    @Override
    public final boolean isConnected() {
        return delegate.isConnected();
    }

    @Override
    public final boolean isInputShutdown() {
        return delegate.isInputShutdown();
    }

    @Override
    public final boolean isOutputShutdown() {
        return delegate.isOutputShutdown();
    }

    @Override
    public final void sendUrgentData(int byteValue) throws IOException {
        // Urgent data skips the compressing stream and goes to the delegate raw, as a single byte.
        delegate.sendUrgentData(byteValue);
    }

    @Override
    public final void setKeepAlive(boolean oN) throws SocketException {
        delegate.setKeepAlive(oN);
    }

    @Override
    public final void setOOBInline(boolean oobinline) throws SocketException {
        delegate.setOOBInline(oobinline);
    }

    @Override
    public final void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        delegate.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    @Override
    public final synchronized void setReceiveBufferSize(int size) throws SocketException {
        delegate.setReceiveBufferSize(size);
    }

    @Override
    public final void setReuseAddress(boolean oN) throws SocketException {
        delegate.setReuseAddress(oN);
    }

    @Override
    public final synchronized void setSendBufferSize(int size) throws SocketException {
        delegate.setSendBufferSize(size);
    }

    @Override
    public final void setSoLinger(boolean oN, int timeout) throws SocketException {
        delegate.setSoLinger(oN, timeout);
    }

    @Override
    public final synchronized void setSoTimeout(int timeout) throws SocketException {
        delegate.setSoTimeout(timeout);
    }

    @Override
    public final void setTcpNoDelay(boolean oN) throws SocketException {
        delegate.setTcpNoDelay(oN);
    }

    @Override
    public final void setTrafficClass(int value) throws SocketException {
        delegate.setTrafficClass(value);
    }

    @Override
    public final void shutdownInput() throws IOException {
        delegate.shutdownInput();
    }

    @Override
    public final void shutdownOutput() throws IOException {
        delegate.shutdownOutput();
    }

    @Override
    public final String toString() {
        // Returns the delegate's text, so logs show the real socket rather than the unconnected
        // base instance.
        return delegate.toString();
    }

    /**
     * The timed connect is forwarded too; the timeout is in milliseconds, and zero means no limit,
     * as Socket defines it.
     */
    @Override
    public final void connect(SocketAddress endpoint, int timeout) throws IOException {
        delegate.connect(endpoint, timeout);
    }
}
