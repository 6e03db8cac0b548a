/*
 * Seekable reader contract: seek, read from a WavInputStream at a position, and emit indexed
 * values.
 */
package unnamed;

import java.io.IOException;

public interface SeekableSource {
    public void seek(long position);

    public boolean readInto(WavInputStream input, long position) throws IOException;

    public void emit(int index, long value);
}
