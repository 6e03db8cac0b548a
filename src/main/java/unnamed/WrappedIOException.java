/*
 * IOException wrapper. The one-argument form builds its message from the cause's simple class name
 * and, when there is one, the cause's message, for example "Unexpected IllegalStateException: bad
 * state".
 */
package unnamed;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    public WrappedIOException(String message, Throwable cause) { super(message, cause); }

    public WrappedIOException(Throwable cause) {
        super("Unexpected " + cause.getClass().getSimpleName() + (cause.getMessage() != null ? ": " + cause.getMessage() : ""), cause);
    }
}
