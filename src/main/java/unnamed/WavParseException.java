/*
 * Checked I/O failure for media data that cannot be parsed, built directly or through the create
 * factory.
 */
package unnamed;

import java.io.IOException;

/**
 * Media data that cannot be parsed.
 */
public class WavParseException extends IOException {
    public WavParseException(String message) {
        super(message);
    }

    public static WavParseException create(String message) {
        return new WavParseException(message);
    }
}
