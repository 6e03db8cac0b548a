package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * The response encoding spinner of the HTTP form; the position is stored as "http_encoding".
 */
public final class EncodingSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Prefs.putInt(position, "http_encoding");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
