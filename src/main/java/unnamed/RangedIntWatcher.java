/*
 * On each edit of a settings field, parses the text with owner.parseRangedInt using the range and
 * default for kind, and stores a result of zero or more in the FTP, Telnet or SSH settings. Kind
 * 5, and any other unlisted kind, stores the text as the FTP remote host instead.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Settings number fields, by kind: 0 FTP wait time, 1 FTP keep-alive, 2 FTP reply keep-alive
 * (seconds), 3 terminal font size, 4 terminal socket timeout (seconds); 5 is the FTP
 * remote-check host, stored as text. A value outside its range is not stored and the field is
 * marked after a short delay (SettingsFragment.parseRangedInt).
 */
public final class RangedIntWatcher implements TextWatcher {
    public final SettingsFragment owner;
    public final EditText view;
    public final byte kind;

    public RangedIntWatcher(SettingsFragment owner, EditText view, byte kind) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        AppState ftp = owner.ftpPrefs;
        int value;
        switch (kind) {
            case 0:
                value = owner.parseRangedInt(view, editable, 1, 3600, 60);
                // Only a result of zero or more is stored, and it is saved on this keystroke, so a
                // partly typed value that parses in range is kept too.
                if (value >= 0) {
                    ftp.waitTime = value;
                    ftp.save();
                }
                break;
            case 1:
                value = owner.parseRangedInt(view, editable, 0, 3600, 0);
                if (value >= 0) {
                    ftp.keepAlive = value;
                    ftp.save();
                }
                break;
            case 2:
                value = owner.parseRangedInt(view, editable, 0, 3600, 60);
                if (value >= 0) {
                    ftp.remoteKeepAlive = value;
                    ftp.save();
                }
                break;
            case 3:
                value = owner.parseRangedInt(view, editable, 6, 64, 12);
                if (value >= 0) {
                    owner.telnetPrefs.fontSize = value;
                    // The font size goes to SitePrefs while the timeout goes to Prefs; both calls
                    // pass the value before the key.
                    SitePrefs.putInt(value, "telnet_font_size");
                }
                break;
            case 4:
                value = owner.parseRangedInt(view, editable, 1, 3600, 60);
                if (value >= 0) {
                    owner.telnetPrefs.timeout = value;
                    // One timeout field feeds both the Telnet and the SSH settings, and it is
                    // stored once under term_timeout.
                    owner.sshPrefs.timeout = value;
                    Prefs.putInt(value, "term_timeout");
                }
                break;
            default:
                // The host has no range check; only outer whitespace is dropped, and an empty
                // field stores an empty host.
                ftp.remoteHost = editable.toString().trim();
                ftp.save();
                break;
        }
    }
}
