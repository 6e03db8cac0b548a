/*
 * Turns a spinner selection into an editor font size: the selected position indexes sizes, and
 * that value is written to the code_font_size preference.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the editor font size picked from sizes (by position) in Settings.
 */
public final class FontSizeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int[] sizes;
    public final byte kind;

    public FontSizeSelectedListener(int[] sizes, byte kind) {
        this.sizes = sizes;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A position outside sizes writes nothing instead of throwing; with sizes {12, 14, 16},
        // position 1 stores 14.
        if (position >= 0 && position < sizes.length) {
            Prefs.putInt(sizes[position], "code_font_size");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
