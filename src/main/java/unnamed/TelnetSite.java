package unnamed;

import android.content.SharedPreferences;

/**
 * A saved Telnet connection, read from the site's own preferences (written by
 * SiteSettings.saveTelnetSettings).
 */
public final class TelnetSite {
    public final String id;
    public final String host;
    public final String terminal;

    public TelnetSite(String name) {
        this.id = name;
        SharedPreferences prefs = SitePrefs.forSite(AppUtils2.normalizeName(name));
        host = prefs.getString("telnet_host", "");
        terminal = prefs.getString("telnet_term", "VT100");
    }
}
