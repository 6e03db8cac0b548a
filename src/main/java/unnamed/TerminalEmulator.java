package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Turns the bytes a session receives into screen text: UTF-8 decoding, CR/LF/BS/TAB, and the
 * common ANSI escape sequences (cursor left/right, erase line, clear screen); colours and other
 * sequences are dropped.
 */
public final class TerminalEmulator {
    /** Raw input: CR only returns to the line start; otherwise a CR also starts a new line. */
    public boolean rawInput = true;
    /** While set, the input mode is left as it is. */
    public boolean inputLocked;
    public final TerminalScreen screen;

    private static final int NORMAL = 0, ESCAPE = 1, CSI = 2, OSC = 3, CHARSET = 4;
    private int state = NORMAL;
    private final StringBuilder params = new StringBuilder();
    private final byte[] utf8 = new byte[4];
    private int utf8Length;
    private int utf8Needed;
    private boolean lastWasCr;

    public TerminalEmulator(TerminalScreen screen) {
        this.screen = screen;
    }

    public void setRawInput(boolean raw) {
        rawInput = raw;
    }

    public void reset() {
        state = NORMAL;
        params.setLength(0);
        utf8Length = 0;
        utf8Needed = 0;
        screen.reset();
    }

    /** Feeds one received byte; local is true for bytes echoed locally rather than received. */
    public void receiveByte(byte value, boolean local) {
        int b = value & 0xff;
        if (utf8Needed > 0) {
            if ((b & 0xc0) == 0x80) {
                utf8[utf8Length++] = value;
                if (utf8Length == utf8Needed) {
                    String s = new String(utf8, 0, utf8Length, StandardCharsets.UTF_8);
                    utf8Needed = 0;
                    utf8Length = 0;
                    for (int i = 0; i < s.length(); i++) screen.put(s.charAt(i));
                }
                return;
            }
            utf8Needed = 0;
            utf8Length = 0;
        }
        switch (state) {
            case ESCAPE:
                if (b == '[') {
                    state = CSI;
                    params.setLength(0);
                } else if (b == ']') {
                    state = OSC;
                } else if (b == '(' || b == ')') {
                    state = CHARSET;
                } else if (b == 'c') {
                    state = NORMAL;
                    screen.clear();
                } else {
                    state = NORMAL;
                }
                return;
            case CHARSET:
                state = NORMAL;
                return;
            case OSC:
                // An OSC sequence (window title) ends with BEL or ESC \.
                if (b == 7) state = NORMAL;
                else if (b == 27) state = ESCAPE;
                return;
            case CSI:
                if (b >= 0x40 && b <= 0x7e) {
                    state = NORMAL;
                    runCsi((char) b);
                } else {
                    params.append((char) b);
                }
                return;
            default:
                break;
        }
        if (b == 27) {
            state = ESCAPE;
            return;
        }
        if (b == '\r') {
            screen.carriageReturn();
            if (!rawInput) screen.lineFeed();
            lastWasCr = true;
            return;
        }
        if (b == '\n') {
            if (!(lastWasCr && !rawInput)) screen.lineFeed();
            lastWasCr = false;
            return;
        }
        lastWasCr = false;
        if (b == 8) {
            screen.backspace();
        } else if (b == 9) {
            screen.tab();
        } else if (b == 127 && local) {
            screen.backspace();
            screen.deleteChars(1);
        } else if (b < 32 || b == 127) {
            // BEL and other control characters print nothing.
        } else if (b < 0x80) {
            screen.put((char) b);
        } else if ((b & 0xe0) == 0xc0) {
            utf8[0] = value;
            utf8Length = 1;
            utf8Needed = 2;
        } else if ((b & 0xf0) == 0xe0) {
            utf8[0] = value;
            utf8Length = 1;
            utf8Needed = 3;
        } else if ((b & 0xf8) == 0xf0) {
            utf8[0] = value;
            utf8Length = 1;
            utf8Needed = 4;
        }
    }

    private int param(int index, int fallback) {
        String[] parts = params.toString().replace("?", "").split(";");
        if (index >= parts.length || parts[index].isEmpty()) return fallback;
        try {
            return Integer.parseInt(parts[index]);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void runCsi(char command) {
        switch (command) {
            case 'C':
                screen.moveColumn(param(0, 1));
                break;
            case 'D':
                screen.moveColumn(-param(0, 1));
                break;
            case 'G':
                screen.setColumn(param(0, 1) - 1);
                break;
            case 'K':
                screen.eraseLine(param(0, 0));
                break;
            case 'P':
                screen.deleteChars(param(0, 1));
                break;
            case 'J':
                if (param(0, 0) >= 2) screen.clear();
                break;
            default:
                // Colours, cursor addressing and modes are not drawn by this screen.
                break;
        }
    }
}
