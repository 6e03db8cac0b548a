/*
 * A FieldIndexException subtype that takes only a ready-made message string.
 */
package serial;

public final class InvalidValueException extends FieldIndexException {
    public InvalidValueException(String str) {
        super(str);
    }
}
