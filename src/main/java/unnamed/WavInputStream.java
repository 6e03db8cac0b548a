package unnamed;

import java.io.IOException;

/**
 * A media input read from its current position (used by the WAV chunk helpers of ConnectionHelper
 * and the MPEG-PS seeker of MultiTypeHolder2).
 */
public interface WavInputStream {
    void readFully(byte[] target, int offset, int length) throws IOException;

    void peekFully(byte[] target, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;

    long getPosition();

    long getLength();
}
