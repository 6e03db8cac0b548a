package unnamed;

import java.util.EventObject;

/**
 * Event raised by an FtpProtocol; the charset is optional and may be null.
 */
public final class MessageEvent extends EventObject {
    public final String label;
    public final String charset;

    public MessageEvent(FtpProtocol source, String status) {
        super(source);
        this.label = status;
        charset = null;
    }

    public MessageEvent(FtpProtocol source, String charset, String status) {
        super(source);
        this.label = status;
        this.charset = charset;
    }
}
