package unnamed;

import android.content.SharedPreferences;

/**
 * A saved SSH connection, read from the site's own preferences (written by
 * SiteSettings.saveSshSettings). The login, password and key passphrase are stored encoded.
 */
public final class SshSite {
    public final String id;
    public final String host;
    public final String username;
    public final String password;
    public final String terminal;
    public final String keyPath;
    public final String passphrase;

    public SshSite(String name) {
        this.id = name;
        SharedPreferences prefs = SitePrefs.forSite(AppUtils2.normalizeName(name));
        host = prefs.getString("ssh_host", "");
        username = PasswordCipher.decrypt(prefs.getString("site_sshl", ""));
        password = PasswordCipher.decrypt(prefs.getString("site_sshp", ""));
        terminal = prefs.getString("ssh_term", "VT100");
        keyPath = prefs.getString("ssh_key_path", "");
        passphrase = PasswordCipher.decrypt(prefs.getString("ssh_passphrase", ""));
    }
}
