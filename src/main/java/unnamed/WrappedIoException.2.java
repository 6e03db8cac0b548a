package unnamed;

import java.io.IOException;

public final class WrappedIoException extends IOException {
    public WrappedIoException(Throwable cause) {
        // IllegalStateException("x") gives "Unexpected IllegalStateException: x". A null message
        // drops the colon part.
        super("Unexpected " + cause.getClass().getSimpleName() + (cause.getMessage() != null ? ": " + cause.getMessage() : ""), cause);
    }
}
