/*
 * Checked exception whose message is the given text, then a space, then the string form of the c45
 * value.
 */
package unnamed;

public final class ValueException extends Exception {
    public ValueException(String message, c45 value) {
        super(message + " " + value);
    }
}
