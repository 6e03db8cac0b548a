package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Telnet settings from the Settings screen's Telnet/SSH tab: socket timeout (seconds, shared with
 * SSH), which options are accepted and offered at the start (commons-net's acceptLocal/acceptRemote/
 * initLocal/initRemote), font size, colour scheme and the default terminal type.
 */
public final class SessionOptions {
    public static final String[] terminalTypes = {"VT100", "VT102", "VT220", "ANSI", "XTERM", "XTERM-256COLOR", "LINUX", "SCREEN"};

    /** Text and background colours of the schemes in array_color_schemes, in its order. */
    public static final int[][] colorSchemes = {
            {0xFF000000, 0xFFFFFFFF}, {0xFFFFFFFF, 0xFF000000}, {0xFFFFFFFF, 0xFF344EBD},
            {0xFF00FF00, 0xFF000000}, {0xFFFFB651, 0xFF000000}, {0xFFFF0113, 0xFF000000}};

    public final String defaultTerminal = "VT100";
    public int timeout;
    /** Agree when the server asks this side to enable an option (answer DO with WILL). */
    public boolean acceptLocal;
    /** Agree when the server offers an option on its side (answer WILL with DO). */
    public boolean acceptRemote;
    /** Offer options on this side at the start (send WILL). */
    public boolean initLocal;
    /** Ask the server for options at the start (send DO). */
    public boolean initRemote;
    public int fontSize;
    public int colorScheme;
    public String terminal;

    public SessionOptions() {
        timeout = SitePrefs.getInt(60, "term_timeout");
        acceptLocal = SitePrefs.getBoolean("telnet_accept_local", true);
        acceptRemote = SitePrefs.getBoolean("telnet_accept_remote", true);
        initLocal = SitePrefs.getBoolean("telnet_init_local", true);
        initRemote = SitePrefs.getBoolean("telnet_init_remote", true);
        fontSize = SitePrefs.getInt(12, "telnet_font_size");
        colorScheme = SitePrefs.getInt(0, "telnet_color_scheme");
        terminal = SitePrefs.getString("telnet_terminal", defaultTerminal);
    }

    /** Applies the font size and colour scheme to a terminal view. */
    public void applyTo(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(6, Math.min(64, fontSize)));
        int[] scheme = colorSchemes[Math.max(0, Math.min(colorSchemes.length - 1, colorScheme))];
        view.setTextColor(scheme[0]);
        view.setBackgroundColor(scheme[1]);
    }
}
