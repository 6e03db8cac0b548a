/*
 * Checked exception that carries only a caller-supplied message.
 */
package net.zennotro;

public final class ProcessingException extends Exception {
    public ProcessingException(String str) {
        super(str);
    }
}
