/*
 * Builds 5-byte frame headers: a flag byte (0 in uncompressedFrame, 1 in compressedFrame) then a
 * big-endian int, e.g. uncompressedFrame(5) gives 00 00 00 00 05.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class MessageFraming {
    public static final ImmutableBytes EMPTY = ImmutableBytes.of(new byte[0]);

    public static final ImmutableBytes uncompressedFrame(int i) {
        ByteBuffer allocate = ByteBuffer.allocate(5);
        allocate.put((byte) 0);
        allocate.putInt(i);
        return ImmutableBytes.of(allocate.array());
    }

    public static final ImmutableBytes compressedFrame(int i) {
        ByteBuffer allocate = ByteBuffer.allocate(5);
        allocate.put((byte) 1);
        allocate.putInt(i);
        return ImmutableBytes.of(allocate.array());
    }
}
