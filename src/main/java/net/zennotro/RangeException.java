/*
 * Checked exception built from either a message or a wrapped cause.
 */
package net.zennotro;

public final class RangeException extends Exception {
    public RangeException(String str) {
        super(str);
    }

    public RangeException(Throwable th) {
        super(th);
    }
}
