package unnamed;

import android.content.SharedPreferences;

/**
 * A saved FTP site, read from the site's own preferences: host ("host:port"), login and password
 * (stored encoded), FTPS, implicit and anonymous flags and the transfer mode.
 */
public final class DirectoryListing {
    public final String id;
    public final String siteName;
    public final String host;
    public final String username;
    public final String password;
    public final boolean security;
    public final boolean implicit;
    public final boolean anonymous;
    public final int mode;

    public DirectoryListing(String name) {
        this.id = name;
        this.siteName = name;
        SharedPreferences prefs = SitePrefs.forSite(AppUtils2.normalizeName(name));
        host = prefs.getString("site_url", "");
        username = PasswordCipher.decrypt(prefs.getString("site_ftpl", ""));
        password = PasswordCipher.decrypt(prefs.getString("site_ftpp", ""));
        security = prefs.getBoolean("site_secure", false);
        implicit = prefs.getBoolean("site_implicit", false);
        anonymous = prefs.getBoolean("site_anon", false);
        mode = prefs.getInt("site_md", 0);
    }
}
