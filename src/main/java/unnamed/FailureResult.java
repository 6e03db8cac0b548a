/*
 * Serializable holder of a failure that equals another holder when their Throwables are equal, and
 * is hashed by that Throwable.
 */
package unnamed;

import java.io.Serializable;

public final class FailureResult implements Serializable {
    public final Throwable exception;

    public FailureResult(Throwable th) {
        // Throws NullPointerException on null, so hashCode never sees a null exception.
        th.getClass();
        this.exception = th;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof FailureResult) && java.util.Objects.equals(this.exception, ((FailureResult) obj).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.exception + ")";
    }
}
