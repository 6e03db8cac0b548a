/*
 * Reads one FTP site profile, as written by ConnectionStore.saveSite, from the SharedPreferences
 * file named by the normalized name, and exposes it as a Labeled item whose key is the stored
 * host:port URL.
 */
package app.connections;

import android.content.SharedPreferences;
import android.support.v4.media.session.StringCodec;

import app.webview.AppUtils;
import app.webview.Labeled;
import unnamed.Prefs;

public final class SiteInfo implements Labeled {
    public final String name;
    public final String url;
    public final String localPath;
    public final String remotePath;
    public final boolean secure;
    public final boolean implicit;
    public final boolean anonymous;
    public final int mode;
    public SiteInfo(String n){
        name=AppUtils.normalize(n);
        final SharedPreferences prefs= Prefs.getInstance().getPreferences(name);
        url=prefs.getString("site_url","");
        // localPath and remotePath hold the decoded site_ftpl and site_ftpp values, which saveSite
        // fills from its user and up arguments.
        localPath=StringCodec.decode(prefs.getString("site_ftpl",""));
        String lastPath = prefs.getString("site_last_dir", "");
        StringCodec.decode(lastPath);
        remotePath=StringCodec.decode(prefs.getString("site_ftpp",""));
        secure = prefs.getBoolean("site_secure", false);
        implicit = prefs.getBoolean("site_implicit", false);
        anonymous = prefs.getBoolean("site_anon", false);
        mode=prefs.getInt("site_md",0);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getKey() {
        return url;
    }
}
