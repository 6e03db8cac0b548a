/*
 * Each spinner selection writes straight into the owner's settings, with the kind fixed at
 * construction choosing which setting changes. Kinds 0 and 1 update the terminal and browser
 * settings; every other kind updates the shared FTP state and saves it at once.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import app.webview.BrowserSettings;

/**
 * Settings spinners, by kind: 0 terminal colour scheme, 1 Browser search engine, 2 FTP sort
 * order, 3 FTP transfer type, 4 parallel FTP transfers (position + 1).
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final SettingsFragment owner;
    public final byte kind;

    public SpinnerSelectListener(SettingsFragment owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppState ftp = owner.ftpPrefs;
        switch (kind) {
            case 0:
                owner.telnetPrefs.colorScheme = position;
                SitePrefs.putInt(position, "telnet_color_scheme");
                break;
            case 1: {
                BrowserSettings web = owner.webPrefs;
                web.searchEngine = position;
                web.apply();
                break;
            }
            case 2: {
                AppState.SortType[] sorts = AppState.SortType.values();
                // Out-of-range positions are pinned to the ends: with four sort types, position 7
                // picks the last and -1 the first.
                ftp.sortType = sorts[Math.max(0, Math.min(sorts.length - 1, position))];
                ftp.save();
                break;
            }
            case 3: {
                AppState.FileType[] types = AppState.FileType.values();
                ftp.transferType = types[Math.max(0, Math.min(types.length - 1, position))];
                ftp.save();
                break;
            }
            // Every kind other than 0 to 3 lands here, so position 0 means one transfer at a time.
            default:
                ftp.parallel = position + 1;
                ftp.save();
                break;
        }
    }

    /**
     * Clearing the selection leaves every setting as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
