package unnamed;

/**
 * A byte array read from a position up to a limit; multi-byte values are big-endian unless the
 * method name says otherwise.
 */
public final class ScratchBuffer {
    public byte[] data;
    public int position;
    public int limit;

    public ScratchBuffer() {
        this.data = new byte[0];
    }

    public ScratchBuffer(int size) {
        this.data = new byte[size];
        this.limit = size;
    }

    /** Makes room for size bytes and reads from the start again. */
    public void reset(int size) {
        if (data.length < size) {
            data = new byte[size];
        }
        position = 0;
        limit = size;
    }

    public void resetTo(int size, byte[] bytes) {
        data = bytes;
        limit = size;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xff;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readInt() {
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public long readLittleEndianUnsignedInt() {
        return (readUnsignedByte() & 0xffL) | ((readUnsignedByte() & 0xffL) << 8)
                | ((readUnsignedByte() & 0xffL) << 16) | ((readUnsignedByte() & 0xffL) << 24);
    }
}
