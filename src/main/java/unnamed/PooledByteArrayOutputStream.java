package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ByteArrayOutputStream implementation which takes its backing byte array from a buffer pool.
 */
public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    public final BufferPool pool;

    public PooledByteArrayOutputStream(BufferPool pool, int initialCapacity) {
        super();
        this.pool = pool;
        this.buf = pool.obtain(Math.max(initialCapacity, 256));
    }

    /**
     * Ensures that the buffer can take deltaLen more bytes, growing it from the pool if needed.
     */
    public final void ensureCapacity(int deltaLen) {
        if (count + deltaLen <= buf.length) {
            return;
        }
        int newCapacity = count + deltaLen;
        int allocateSize = 2 * newCapacity; // grow to double
        byte[] newBuf = pool.obtain(allocateSize);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.release(buf);
        buf = newBuf;
    }

    @Override
    public final synchronized void write(int b) {
        ensureCapacity(1);
        super.write(b);
    }

    @Override
    public final synchronized void write(byte[] b, int off, int len) {
        ensureCapacity(len);
        super.write(b, off, len);
    }

    @Override
    public final void close() throws IOException {
        pool.release(buf);
        buf = null;
        super.close();
    }

    @Override
    public final void finalize() {
        // If not closed correctly, release buffer to the pool.
        pool.release(buf);
    }
}
