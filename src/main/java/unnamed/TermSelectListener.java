/*
 * Stores the terminal type picked from a Settings list on the owner's telnetPrefs and under the
 * "telnet_terminal" key of SitePrefs, so names must hold the list's entries in the same order.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the terminal type picked in Settings.
 */
public final class TermSelectListener implements AdapterView.OnItemSelectedListener {
    public final SettingsFragment owner;
    public final String[] names;

    public TermSelectListener(SettingsFragment owner, String[] names) {
        this.owner = owner;
        this.names = names;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position outside names is ignored, so an empty array stores nothing.
        if (position >= 0 && position < names.length) {
            owner.telnetPrefs.terminal = names[position];
            SitePrefs.putString("telnet_terminal", names[position]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
