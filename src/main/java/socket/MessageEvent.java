/*
 * An event carrying an optional text message. The one-argument constructor leaves the message
 * null.
 */
package socket;

import java.util.EventObject;

public final class MessageEvent extends EventObject {
    public final String message;

    public MessageEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public MessageEvent(Object source) {
        super(source);
        this.message = null;
    }
}
