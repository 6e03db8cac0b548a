/*
 * Declares the operations of a codec-style buffer: configuring size, bitrate, frame rate and
 * compression mode, then flushing or resetting it, querying its handle, config, state and values,
 * and reading or writing indexed buffers through ByteBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface CodecBuffer {
    void configure(int width, int height, int bitrate, int frameRate, int compressionMode);

    void flush();

    void reset();

    Object getHandle();

    Object getConfig();

    Object getState();

    int getBufferCount();

    int queryValue(int type, int index);

    void setSize(int width, int height);

    void setMode(int mode);

    void setVolume(int volume);

    void setPriority(int priority);

    void setFlags(int flags, int mask);

    int readChunk(int type, int size, int offset);

    void setRegion(int type, long offset, long size);

    void readBuffer(int index, ByteBuffer buffer);

    void writeBuffer(int index, ByteBuffer buffer);

    boolean isConfigured();
}
