/*
 * A codec error. The int constructor builds its message from a fixed prefix and the index through
 * StringUtils.joinInt.
 */
package serial;

import app.serial.CodecException;

import util.StringUtils;

public class FieldIndexException extends CodecException {
    public FieldIndexException(int i) {
        super(StringUtils.joinInt(i, "An unknown field for index "));
    }

    public FieldIndexException(String str) {
        super(str);
    }
}
