/*
 * Stores a settings text field after every edit, and kind decides where it goes. The FTP folder
 * goes straight to Prefs, the SSH config goes to both the fragment's sshPrefs and Prefs, and any
 * other kind goes to the fragment's webPrefs.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Settings text fields stored as typed, by kind: 0 FTP download folder, 1 SSH client
 * configuration, 2 Browser text encoding.
 */
public final class PlainTextWatcher implements TextWatcher {
    public final SettingsFragment owner;
    public final byte kind;

    public PlainTextWatcher(SettingsFragment owner, byte kind) {
        this.owner = owner;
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
        // This runs on each keystroke, so the whole current text is written every time, even when
        // it is empty.
        String text = editable.toString();
        switch (kind) {
            case 0:
                Prefs.putString("ftp_local_dir", text);
                break;
            case 1:
                owner.sshPrefs.config = text;
                Prefs.putString("ssh_config1", text);
                break;
            default:
                owner.webPrefs.encoding = text;
                owner.webPrefs.apply();
                break;
        }
    }
}
