package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The saved FTP sites: the name list (preference "app_sites", names joined with
 * "\u201a\u2017\u201a") and each site's own preferences, read back by DirectoryListing. Kind 10
 * is the store FtpSitesFragment loads its list from.
 */
public final class FtpSiteSaver {
    public final byte kind;

    public FtpSiteSaver(byte kind) {
        this.kind = kind;
    }

    /** True when a saved site has a name with the same key (AppUtils2.normalizeName). */
    public boolean exists(String name) {
        String key = AppUtils2.normalizeName(name);
        for (String site : TextUtils.split(SitePrefs.getString("app_sites", ""), "\u201a\u2017\u201a")) {
            if (AppUtils2.normalizeName(site).equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** Drops the site from the name list and clears its own preferences. */
    public void removeSite(String name) {
        String key = AppUtils2.normalizeName(name);
        java.util.ArrayList<String> kept = new java.util.ArrayList<>();
        for (String site : TextUtils.split(SitePrefs.getString("app_sites", ""), "\u201a\u2017\u201a")) {
            if (!AppUtils2.normalizeName(site).equals(key)) {
                kept.add(site);
            }
        }
        SitePrefs.putString("app_sites", TextUtils.join("\u201a\u2017\u201a", kept));
        SitePrefs.forSite(key).edit().clear().apply();
    }

    /**
     * Saves one FTP site under its normalized name: the address as "host:port", the login and
     * password encoded with PasswordCipher, the FTPS, anonymous and implicit flags and the mode.
     * The last folder already stored for the site is kept.
     */
    public static void save(String name, String host, String port, String login, String password,
            boolean secure, boolean anonymous, boolean implicit, int mode) {
        SharedPreferences preferences = SitePrefs.forSite(AppUtils2.normalizeName(name));
        preferences.edit()
                .putString("site_url", host + ":" + port)
                .putString("site_ftpl", PasswordCipher.encode(login))
                .putString("site_ftpp", PasswordCipher.encode(password))
                .putBoolean("site_secure", secure)
                .putBoolean("site_anon", anonymous)
                .putBoolean("site_implicit", implicit)
                .putInt("site_md", mode)
                .apply();
    }
}
