package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A terminal session over a pair of streams: a reader thread feeds what the remote side prints to
 * the emulator, and typed bytes go to the output on a writer thread. The view attached to it is told
 * through updateListener when the screen changed.
 */
public class TerminalSession {
    public InputStream input;
    public OutputStream output;
    /** Set by the Telnet session, whose input carries option negotiation. */
    public boolean telnetMode;
    /** Typed bytes are echoed locally while the remote side does not echo. */
    public boolean echoLocally = true;
    public final TerminalScreen screen = new TerminalScreen(5000);
    public final TerminalEmulator emulator = new TerminalEmulator(screen);
    public volatile Runnable updateListener;

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private Thread reader;
    private volatile boolean closed;

    public TerminalSession() {
    }

    public TerminalSession(InputStream input, OutputStream output) {
        this.input = input;
        this.output = output;
    }

    /** Starts reading the input; each chunk read goes through processInput. */
    public void start() {
        if (reader != null || input == null) return;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    int read;
                    while (!closed && (read = input.read(buffer)) != -1) {
                        if (read > 0) processInput(buffer, 0, read);
                    }
                } catch (IOException ignored) {
                }
            }
        }, "terminal-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** Feeds received bytes to the emulator and refreshes the view. */
    public void processInput(byte[] data, int offset, int length) {
        int end = Math.min(data.length, offset + length);
        for (int i = Math.max(0, offset); i < end; i++) {
            emulator.receiveByte(data[i], false);
        }
        refresh();
    }

    /** Sends bytes to the remote side. */
    public void sendData(int length, byte[] data) {
        if (closed || output == null || length <= 0) return;
        final byte[] copy = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, copy, 0, copy.length);
        try {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        output.write(copy);
                        output.flush();
                    } catch (IOException ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /** Sends typed bytes; a subclass may filter them in sendData. */
    public void write(int length, byte[] data) {
        sendData(length, data);
    }

    public void refresh() {
        Runnable listener = updateListener;
        if (listener != null) listener.run();
    }

    public void notifyUpdate() {
        refresh();
    }

    public String getTranscript() {
        return screen.getText();
    }

    /** Resets the emulator and clears the screen. */
    public void reset() {
        emulator.reset();
        refresh();
    }

    public void close() {
        closed = true;
        writer.shutdownNow();
        try {
            if (input != null) input.close();
        } catch (IOException ignored) {
        }
        try {
            if (output != null) output.close();
        } catch (IOException ignored) {
        }
    }
}
