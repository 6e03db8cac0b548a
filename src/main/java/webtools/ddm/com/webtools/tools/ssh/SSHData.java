/*
 * Represents one saved SSH connection profile, kept in its own private SharedPreferences file
 * named after the profile. The constructor reads host, login, password and terminal into fields,
 * the setters change only those fields, and sync writes all four back. Login and password pass
 * through Utils.decode on read and Utils.encode on write.
 */
package webtools.ddm.com.webtools.tools.ssh;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.utils.Utils;

public class SSHData {

    private final String KEY_HOST = "ssh_host";
    private final String KEY_LOGIN = "site_sshl";
    private final String KEY_PASSWORD = "site_sshp";
    private final String KEY_TERMINAL = "ssh_term";

    private final SharedPreferences preferences;
    private final String name;
    private String host;
    private String login;
    private String password;
    private String terminal;

    public SSHData(String dbName) {
        // The name after Utils.fixFileName serves as both the preferences file name and the value
        // of getName, so it may differ from dbName.
        name = Utils.fixFileName(dbName);
        preferences = AutodafeBridge.instance().getSharedPreferences(name, Context.MODE_PRIVATE);
        host = preferences.getString(KEY_HOST, "");
        login = Utils.decode(preferences.getString(KEY_LOGIN, ""));
        password = Utils.decode(preferences.getString(KEY_PASSWORD, ""));
        // "VT100" is the terminal type when none is stored.
        terminal = preferences.getString(KEY_TERMINAL, "VT100");
    }

    public void clear () {
        // Wipes the stored file but leaves the in-memory fields unchanged, so a later sync writes
        // them back.
        preferences.edit().clear().apply();
    }

    public String getHost() {
        return host;
    }

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setHost(String h, String p) {
        // Stored as one "host:port" string; for example "myhost" and "22" give "myhost:22".
        host = h.concat(":").concat(p);
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTerminal(String porp) {
        this.terminal = porp;
    }

    public void sync () {
        // Each key is written through its own editor; apply updates the in-memory preferences at
        // once and saves to disk later.
        preferences.edit().putString(KEY_HOST, host).apply();
        preferences.edit().putString(KEY_LOGIN, Utils.encode(login)).apply();
        preferences.edit().putString(KEY_PASSWORD, Utils.encode(password)).apply();
        preferences.edit().putString(KEY_TERMINAL, terminal).apply();
    }
}
