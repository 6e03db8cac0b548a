/*
 * Tests the option answers that TelnetFilterStream sends for a scripted server input. answer feeds
 * the server bytes to processInput and then queues a NOP. The reply is written asynchronously, so
 * answer polls the output buffer until the NOP shows up and returns what came before it. The
 * settings are cleared for each test, so the first test runs with defaults; the second turns the
 * four SitePrefs toggles off and checks the refusals and the half-duplex echo.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Option negotiation of the Telnet stream: its answers to the server under the Telnet settings toggles. */
@RunWith(RobolectricTestRunner.class)
public class TelnetFilterStreamTest {
    /**
     * Command codes from the Telnet standard; ECHO, SGA and TTYPE are option numbers.
     */
    static final int IAC = 255, DONT = 254, DO = 253, WONT = 252, WILL = 251, SB = 250, GA = 249, SE = 240;
    static final int ECHO = 1, SGA = 3, TTYPE = 24;

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private TelnetFilterStream stream;

    @Before
    public void freshSettings() {
        Prefs.getInstance().prefs.edit().clear().commit();
    }

    @Test
    public void defaultsOfferSgaAcceptEchoAndSendTerminalType() throws Exception {
        open("VT100");
        // The server asks for the terminal type with SB TTYPE 1 (SEND), and the reply carries it
        // as SB TTYPE 0 (IS) "VT100" SE. A DO ECHO is refused with WONT ECHO.
        assertArrayEquals(bytes(IAC, DO, SGA, IAC, WILL, SGA, IAC, DO, ECHO, IAC, WILL, TTYPE,
                        IAC, SB, TTYPE, 0, 'V', 'T', '1', '0', '0', IAC, SE, IAC, WONT, ECHO),
                answer(IAC, WILL, ECHO, IAC, WILL, SGA, IAC, DO, TTYPE, IAC, SB, TTYPE, 1, IAC, SE, IAC, DO, ECHO));
        // The server echoes: typed text goes out at once (SGA) and is not shown locally.
        stream.write(3, new byte[]{'h', 'i', 13});
        // The CR typed after "hi" goes out as CR LF, so 3 bytes in become 4 bytes out.
        assertArrayEquals(bytes('h', 'i', 13, 10), answer());
        assertFalse(stream.getTranscript().contains("hi"));
    }

    @Test
    public void togglesOffRefuseOptionsAndEchoLocallyUntilGoAhead() throws Exception {
        SitePrefs.putBoolean("telnet_accept_local", false);
        SitePrefs.putBoolean("telnet_accept_remote", false);
        SitePrefs.putBoolean("telnet_init_local", false);
        SitePrefs.putBoolean("telnet_init_remote", false);
        // An empty terminal type: with the toggles off, TTYPE is refused anyway.
        open("");
        assertArrayEquals(bytes(IAC, DONT, ECHO, IAC, DONT, SGA, IAC, WONT, SGA, IAC, WONT, TTYPE),
                answer(IAC, WILL, ECHO, IAC, WILL, SGA, IAC, DO, SGA, IAC, DO, TTYPE));
        // Half duplex: typed text is echoed on the terminal and held until the server's GO AHEAD.
        stream.write(3, new byte[]{'h', 'i', 13});
        // Nothing is sent yet: the line waits for GO AHEAD.
        assertEquals(0, answer().length);
        assertTrue(stream.getTranscript().contains("hi"));
        // The server's GA releases the held "hi" CR LF, followed by the stream's own IAC GA.
        assertArrayEquals(bytes('h', 'i', 13, 10, IAC, GA), answer(IAC, GA));
    }

    private void open(String terminal) {
        // An empty input means no server data arrives except what answer feeds in through
        // processInput.
        stream = new TelnetFilterStream(new ProgressInputStream(null, new ByteArrayInputStream(new byte[0]), (byte) 2),
                sent, new SessionOptions());
        stream.terminalType = terminal;
    }

    /** Feeds the server's bytes and returns what the stream sent back (ended by a NOP marker it is sent after). */
    private byte[] answer(int... fromServer) throws InterruptedException {
        byte[] in = bytes(fromServer);
        stream.processInput(in, 0, in.length);
        // Option 241 is NOP, used as an end marker. Output is checked for its code as the byte
        // before last, and the last three bytes are dropped with it.
        stream.sendOption(241, 0);
        long end = System.currentTimeMillis() + 5000;
        byte[] out = sent.toByteArray();
        // Fewer than three bytes cannot hold the marker yet; each round re-reads the buffer until
        // it appears or 5 seconds pass.
        while (out.length < 3 || out[out.length - 2] != (byte) 241) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            out = sent.toByteArray();
        }
        // Clears the buffer so the next answer call sees only its own reply.
        sent.reset();
        return Arrays.copyOf(out, out.length - 3);
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // Values over 127, such as IAC 255, become negative bytes; the cast keeps the low 8 bits.
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }
}
