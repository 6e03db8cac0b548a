package unnamed;

import java.io.IOException;

/**
 * The 8-byte header of a RIFF/WAV chunk: the chunk id (big-endian) and its size (little-endian).
 */
public final class WavChunkHeader {
    public final int id;
    public final long size;

    public WavChunkHeader(int id, long size) {
        this.id = id;
        this.size = size;
    }

    /** Reads one header at the input's position, using the first 8 bytes of buffer. */
    public static WavChunkHeader read(WavInputStream input, ScratchBuffer buffer) throws IOException {
        input.readFully(buffer.data, 0, 8);
        buffer.setPosition(0);
        int id = buffer.readInt();
        long size = buffer.readLittleEndianUnsignedInt();
        return new WavChunkHeader(id, size);
    }
}
