package unnamed;

import android.content.SharedPreferences;

/**
 * Writes the settings of one saved SSH or Telnet site into that site's own preferences (read back
 * by SshSite and TelnetSite).
 */
public final class SiteSettings {

    /**
     * The preference key is the normalized site name, and the stored telnet_host is the host and
     * port combined. telnet_last_used is not written here.
     */
    public static void saveTelnetSettings(String name, String host, String portStr, String type) {
        String key = AppUtils2.normalizeName(name);
        SharedPreferences preferences = SitePrefs.forSite(key);
        preferences.getString("telnet_host", "");
        preferences.getString("telnet_term", "VT100");
        preferences.getLong("telnet_last_used", 0L);
        String address = host + ":" + portStr;
        preferences.edit().putString("telnet_host", address).putString("telnet_term", type).apply();
    }

    /**
     * Saves one SSH site under its normalized name: the address as "host:port", the login, password
     * and key passphrase encoded with PasswordCipher, the terminal type and key path as given.
     */
    public static void saveSshSettings(String name, String host, String portStr, String login, String password,
            String terminal, String keyPath, String passphrase) {
        SharedPreferences preferences = SitePrefs.forSite(AppUtils2.normalizeName(name));
        preferences.edit().putString("ssh_host", host + ":" + portStr)
                .putString("site_sshl", PasswordCipher.encode(login))
                .putString("site_sshp", PasswordCipher.encode(password))
                .putString("ssh_term", terminal)
                .putString("ssh_key_path", keyPath)
                .putString("ssh_passphrase", PasswordCipher.encode(passphrase))
                .apply();
    }
}
