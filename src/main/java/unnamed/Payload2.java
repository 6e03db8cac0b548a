package unnamed;

import java.nio.ByteBuffer;

/**
 * A media payload: its format code and data (HtmlTableRenderer kind 8 accepts formats 3 and 6).
 */
public final class Payload2 {
    public final int format;
    public final ByteBuffer data;

    public Payload2(int format, ByteBuffer data) {
        this.format = format;
        this.data = data;
    }
}
