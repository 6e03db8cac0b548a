/*
 * Bridges an AsyncTimeout to a socket: when the timeout fires the socket is closed, and timeouts
 * surface as SocketTimeoutException.
 */
package app.net;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import timeout.AsyncTimeout;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override
    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        // The cause is optional; when it is null, the exception carries no cause.
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override
    public final void timedOut() {
        try {
            socket.close();
        } catch (Exception e) {
            Sockets.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            if (!Sockets.isKnownAssertion(e)) throw e;
            Sockets.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        }
    }
}
