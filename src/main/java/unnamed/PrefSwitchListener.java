/*
 * Writes one settings switch into the matching settings object on the fragment and stores it. FTP
 * kinds set a field on ftpPrefs and call save. Telnet kinds set telnetPrefs and write a SitePrefs
 * boolean. Browser kinds fall through to a second switch that sets a BrowserSettings field and
 * then calls apply once.
 */
package unnamed;

import android.widget.CompoundButton;

import app.webview.BrowserSettings;

/**
 * Settings switches, by kind: 0 hidden files, 1 EPSV, 2 MLSD, 24 NOOP keep-alive, 25 automatic
 * encoding (FTP); 3 to 6 the Telnet accept-local, accept-remote, init-local and init-remote
 * options; 7 to 23 the Browser's WebView switches. Each change is stored at once.
 */
public final class PrefSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment owner;
    public final byte kind;

    public PrefSwitchListener(SettingsFragment owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each case changes one field of one settings object, except kind 0, which sets two.
        AppState ftp = owner.ftpPrefs;
        BrowserSettings web = owner.webPrefs;
        switch (kind) {
            case 0:
                // Hidden files set two fields of ftpPrefs together before a single save.
                ftp.hiddenFiles = checked;
                ftp.showHidden = checked;
                ftp.save();
                return;
            case 1:
                ftp.epsv = checked;
                ftp.save();
                return;
            case 2:
                ftp.mlsd = checked;
                ftp.save();
                return;
            case 3:
                owner.telnetPrefs.acceptLocal = checked;
                // Telnet kinds store each option under its own key instead of going through a save
                // method.
                SitePrefs.putBoolean("telnet_accept_local", checked);
                return;
            case 4:
                owner.telnetPrefs.acceptRemote = checked;
                SitePrefs.putBoolean("telnet_accept_remote", checked);
                return;
            case 5:
                owner.telnetPrefs.initLocal = checked;
                SitePrefs.putBoolean("telnet_init_local", checked);
                return;
            case 6:
                owner.telnetPrefs.initRemote = checked;
                SitePrefs.putBoolean("telnet_init_remote", checked);
                return;
            case 24:
                ftp.noop = checked;
                ftp.save();
                return;
            case 25:
                ftp.autoEncoding = checked;
                ftp.save();
                return;
            // Kinds 7 to 23 leave this switch and go on to the WebView switch below, while the FTP
            // and Telnet kinds have already returned.
            default:
                break;
        }
        switch (kind) {
            case 7: web.allowFileAccess = checked; break;
            case 8: web.allowLocationAccess = checked; break;
            case 9: web.enableAppCache = checked; break;
            case 10: web.blockNetworkImages = checked; break;
            case 11: web.blockZoomControls = checked; break;
            case 12: web.enableDatabase = checked; break;
            case 13: web.disableZoomControls = checked; break;
            case 14: web.enableDomStorage = checked; break;
            case 15: web.enableGeolocation = checked; break;
            case 16: web.enableJavaScript = checked; break;
            case 17: web.enableOverviewMode = checked; break;
            case 18: web.loadImagesAutomatically = checked; break;
            case 19: web.enablePopupBlocking = checked; break;
            case 20: web.saveFormData = checked; break;
            case 21: web.useWideViewport = checked; break;
            case 22: web.allowMixedContent = checked; break;
            case 23: web.javaScriptOpensWindows = checked; break;
            // An unknown kind returns here without calling apply, so it changes nothing at all.
            default: return;
        }
        // All seventeen WebView kinds share this one call, so each case above only needs its field
        // assignment.
        web.apply();
    }
}
