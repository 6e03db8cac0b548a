package app.terminal;

import unnamed.SitePrefs;

/**
 * Telnet settings as the Settings screen's listeners edit them, stored under the same keys as
 * unnamed.SessionOptions: the four option toggles (accept local, accept remote, offer local, ask
 * remote), the colour scheme (selection), the font size (bufferSize) and the socket timeout in
 * seconds (limit, shared with SSH).
 */
public final class TelnetSettings {
    public boolean firstToggle;
    public boolean secondToggle;
    public boolean thirdToggle;
    public boolean fourthToggle;
    public int selection;
    public int bufferSize;
    public int limit;

    public TelnetSettings() {
        firstToggle = SitePrefs.getBoolean("telnet_accept_local", true);
        secondToggle = SitePrefs.getBoolean("telnet_accept_remote", true);
        thirdToggle = SitePrefs.getBoolean("telnet_init_local", true);
        fourthToggle = SitePrefs.getBoolean("telnet_init_remote", true);
        selection = SitePrefs.getInt(0, "telnet_color_scheme");
        bufferSize = SitePrefs.getInt(12, "telnet_font_size");
        limit = SitePrefs.getInt(60, "term_timeout");
    }

    public void save() {
        SitePrefs.putBoolean("telnet_accept_local", firstToggle);
        SitePrefs.putBoolean("telnet_accept_remote", secondToggle);
        SitePrefs.putBoolean("telnet_init_local", thirdToggle);
        SitePrefs.putBoolean("telnet_init_remote", fourthToggle);
        SitePrefs.putInt(selection, "telnet_color_scheme");
        SitePrefs.putInt(bufferSize, "telnet_font_size");
        SitePrefs.putInt(limit, "term_timeout");
    }
}
