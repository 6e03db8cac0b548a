/*
 * Handles taps on search-box history suggestions. Kind 10 loads the tapped entry as an address on
 * a Browser. Any other kind writes it into the FTP filter box, filters the file list and refreshes
 * the match count.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import webtools.ddm.com.webtools.ui.Browser;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * A tapped history suggestion of a search box (kind 9: the FTP file filter) becomes the query;
 * kind 10 (the older Browser screen) opens it.
 */
public final class SuggestionClickListener implements SearchView.OnSuggestionListener {
    public final Object owner;
    public final AutoCompleteTextView input;
    public final byte kind;

    public SuggestionClickListener(Object owner, AutoCompleteTextView input, byte kind) {
        this.owner = owner;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false leaves highlight handling to SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        if (kind == 10) {
            ((Browser) owner).loadAddress(String.valueOf(input.getAdapter().getItem(position)));
            return true;
        }
        // Any kind other than 10 takes owner as an FTPSession and reads the item from the
        // session's suggestion adapter, not from the input's.
        FTPSession session = (FTPSession) owner;
        Object item = session.suggestionAdapter.getItem(position);
        if (item == null) {
            return false;
        }
        String text = item.toString();
        input.setText(text);
        input.setSelection(text.length());
        session.searchQuery = text;
        session.fileAdapter.filter(text);
        session.updateSearchCount();
        return true;
    }
}
