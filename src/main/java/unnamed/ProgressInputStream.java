package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read from a remote shell stream and reports the end of the stream once to the
 * connection that owns it: kind 1 an SSH session, kind 2 a Telnet connection.
 */
public final class ProgressInputStream extends FilterInputStream {
    public final Object owner;
    public final byte kind;
    public volatile long count;
    private boolean ended;

    public ProgressInputStream(Object owner, InputStream in, byte kind) {
        super(in);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int read() throws IOException {
        try {
            int b = super.read();
            if (b == -1) onEnd();
            else count++;
            return b;
        } catch (IOException e) {
            onEnd();
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            int n = super.read(buffer, offset, length);
            if (n == -1) onEnd();
            else count += n;
            return n;
        } catch (IOException e) {
            onEnd();
            throw e;
        }
    }

    private void onEnd() {
        synchronized (this) {
            if (ended) return;
            ended = true;
        }
        if (kind == 1) {
            ((SshSession) owner).onStreamEnd();
        } else {
            ((TelnetConnection) owner).onStreamEnd();
        }
    }
}
