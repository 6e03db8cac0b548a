/*
 * Keeps one saved telnet connection, its host and terminal type, in a preferences file of its own
 * named after the cleaned connection name. Values are read once in the constructor, and the
 * setters change only memory until sync writes them.
 */
package webtools.ddm.com.webtools.tools.telnet;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.utils.Utils;

public class TelnetData {

    private String host, terminal;
    private final String name;

    private final String KEY_HOST = "telnet_host";
    private final String KEY_TERMINAL = "telnet_term";
    private final SharedPreferences preferences;

    public TelnetData(String name) {
        this.name = Utils.fixFileName(name);
        preferences = AutodafeBridge.instance().getSharedPreferences(this.name, Context.MODE_PRIVATE);
        host = preferences.getString(KEY_HOST, "");
        terminal = preferences.getString(KEY_TERMINAL, "");
    }

    public void clear() {
        // Empties only the stored file; the host and terminal fields keep their values in memory.
        preferences.edit().clear().apply();
    }

    public String getHost() {
        return host;
    }

    public String getName() {
        return name;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setHost(String address, String port) {
        // Stored as one string, so an address and port 23 give address:23. Neither part is
        // checked.
        host = address.concat(":").concat(port);
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void sync() {
        preferences.edit().putString(KEY_HOST, host).apply();
        preferences.edit().putString(KEY_TERMINAL, terminal).apply();
    }

}
