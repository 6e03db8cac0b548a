/*
 * Checked exception that prepare throws to reject an input string.
 */
package net.zennotro;

public final class StringprepException extends Exception {
    public StringprepException(String str) {
        super(str);
    }
}
