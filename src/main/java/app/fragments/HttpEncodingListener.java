/*
 * Saves a spinner's picked index under "http_encoding", which HttpTestFragment restores as the
 * encoding choice; an empty selection saves nothing.
 */
package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import unnamed.Prefs;

public final class HttpEncodingListener implements AdapterView.OnItemSelectedListener {

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Prefs.putInt(position, "http_encoding");
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
