/*
 * Writes a checkbox state straight into a boolean preference chosen by mode: 0 writes
 * follow_redirects, 1 writes ftp_back, and any other value writes ftp_use_editor.
 */
package app.fragments;

import android.widget.CompoundButton;

import unnamed.Prefs;

public final class PrefCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    public PrefCheckListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                Prefs.putBoolean("follow_redirects", isChecked);
                break;
            case 1:
                Prefs.putBoolean("ftp_back", isChecked);
                break;
            default:
                Prefs.putBoolean("ftp_use_editor", isChecked);
                break;
        }
    }
}
