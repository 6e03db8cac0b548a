/*
 * Keeps the list of saved Telnet site names in a preferences holder and lets a site be removed or
 * looked up by name. The constructor loads the list once. removeTelnet clears that site's own
 * preference keys, drops the name and writes the list back. containsTelnet compares names after
 * normalizing both sides.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The names of the saved Telnet sites (before: MultiTypeHolder2 kind 23): first is the
 * preferences holder, second the name list stored under "app_telnets_list".
 */
public final class TelnetSiteStore {

    public Object first;

    public Object second;

    public TelnetSiteStore() {
        this.first = new MultiTypeHolder((byte) 6);
        this.second = ((MultiTypeHolder) this.first).getStringList("app_telnets_list");
    }

    public void removeTelnet(String host) {
        String key = AppUtils2.normalizeName(host);
        SharedPreferences preferences = SitePrefs.forSite(key);
        preferences.getString("telnet_host", "");
        preferences.getString("telnet_term", "VT100");
        preferences.getLong("telnet_last_used", 0L);
        preferences.edit().remove("telnet_host").remove("telnet_term").remove("telnet_last_used").apply();
        ArrayList list = (ArrayList) this.second;
        // ArrayList.remove(Object) matches the name exactly, unlike containsTelnet, and drops only
        // the first match. The list is written back even when nothing was removed.
        list.remove(host);
        ((MultiTypeHolder) this.first).putStringList("app_telnets_list", list);
    }

    public boolean containsTelnet(String host) {
        String normalized = AppUtils2.normalizeName(host);
        Iterator it = ((ArrayList) this.second).iterator();
        while (true) {
            if (!it.hasNext()) {
                return false;
            }
            if (AppUtils2.normalizeName((String) it.next()).equals(normalized)) {
                return true;
            }
        }
    }
}
