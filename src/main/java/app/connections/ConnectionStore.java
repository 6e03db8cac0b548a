/*
 * Keeps saved connection profiles for SSH, telnet and FTP: the constructor opens the HolderRef
 * list for one protocol, and the static save methods each write one profile into the
 * SharedPreferences file named by the normalized profile name. Every save joins host and port into
 * a single "host:port" value and passes user and credential fields through StringCodec.encode,
 * which SiteInfo reverses with StringCodec.decode. The static saves never touch store or entries.
 */
package app.connections;

import android.content.SharedPreferences;
import android.support.v4.media.session.StringCodec;
import android.util.Base64;

import androidx.appcompat.app.HolderRef;
import app.webview.AppUtils;
import unnamed.Prefs;

import java.util.ArrayList;

public final class ConnectionStore {
    public final HolderRef store;
    public final ArrayList entries;
    public ConnectionStore(int type){
        final HolderRef holderRef;
        // 1: SSH hosts, 2: Telnet hosts, otherwise FTP sites
        switch (type){
            // Each branch builds HolderRef(18) and differs only in the list key, so both final
            // fields are set on every path; 0, 3 or a negative type all reach the FTP list.
            default:
                holderRef=store=new HolderRef(18);
                entries=holderRef.getList("app_sites");
                break;
            case 1:
                holderRef=store=new HolderRef(18);
                entries=holderRef.getList("app_ssh_list");
                break;
            case 2:
                holderRef=store=new HolderRef(18);
                entries=holderRef.getList("app_telnets_list");
                break;
        }

    }

   /**
    * With host "h" and port "23", telnet_host becomes "h:23"; a null host or port makes concat
    * throw NullPointerException before anything is written.
    */
   public static void saveTelnet(String fn,String host,String port,String term) {

        final String pref=AppUtils.normalize(fn);
       SharedPreferences sharedPrefs=Prefs.getInstance().getPreferences(pref);


        SharedPreferences.Editor prefsE = sharedPrefs.edit();
        sharedPrefs.getString("telnet_host", "");
        sharedPrefs.getString("telnet_term", "VT100");
        String address = host.concat(":").concat(port);
        prefsE.putString("telnet_host", address).putString("telnet_term", term).apply();

    }

   /**
    * user, up and key_passp are stored encoded, while host:port, term and key_path stay plain
    * text.
    */
   public static void saveSsh(String fn,String host,String port,String user,String up,String term,String key_path,String key_passp) {
       String pref=AppUtils.normalize(fn);
       SharedPreferences sharedPrefs=Prefs.getInstance().getPreferences(pref);
       SharedPreferences.Editor prefsE = sharedPrefs.edit();
       sharedPrefs.getString("ssh_host", "");
       StringCodec.decode(sharedPrefs.getString("site_sshl", ""));
       StringCodec.decode(sharedPrefs.getString("site_sshp", ""));
       sharedPrefs.getString("ssh_term", "VT100");
       sharedPrefs.getString("ssh_key_path", "");
       StringCodec.decode(sharedPrefs.getString("ssh_passphrase", ""));
       String address = host.concat(":").concat(port);
               prefsE.putString("ssh_host", address).putString("site_sshl", StringCodec.encode(user))
                    .putString("site_sshp", StringCodec.encode(up)).putString("ssh_term", term)
                    .putString("ssh_key_path", key_path).putString("ssh_passphrase", StringCodec.encode(key_passp))
                    .apply();
   }
   public static void saveSite(String fn, String host, String port, String user, String up, boolean secCh,boolean anoCh,boolean impCh,int mode) {
       String pref=AppUtils.normalize(fn);
       SharedPreferences preferences=Prefs.getInstance().getPreferences(pref);
       preferences.getString("site_url", "");
       StringCodec.decode(preferences.getString("site_ftpl", ""));
       String in_lp = StringCodec.decode(preferences.getString("site_last_dir", ""));
       StringCodec.decode(preferences.getString("site_ftpp", ""));
       preferences.getBoolean("site_secure", false);
       preferences.getBoolean("site_implicit", false);
       preferences.getBoolean("site_anon", false);
       preferences.getInt("site_md", 0);
       String address = host.concat(":").concat(port);
       String site_url= address;
       String site_ftppl=StringCodec.encode(user);
       String site_ftppp=StringCodec.encode(up);
       // The last directory already stored for this site is decoded and then written back with
       // Base64 flag 0 (DEFAULT), so a save keeps that value rather than taking one from the
       // caller.
       String site_ftpplast_dir = Base64.encodeToString(in_lp.getBytes(), 0);
      // Booleans and mode are stored as passed; apply() updates memory at once and writes to disk
      // in the background.
      preferences.edit()
               .putString("site_url",site_url).putString("site_ftpl",site_ftppl).putString("site_ftpp",site_ftppp)
                .putString("site_last_dir",site_ftpplast_dir)
               .putBoolean("site_secure", secCh)
               .putBoolean("site_implicit", impCh)
               .putBoolean("site_anon", anoCh)
               .putInt("site_md", mode)
                .apply();

   }
}
