package ka;

import androidx.appcompat.widget.SearchView;

import webtools.ddm.com.webtools.ui.Browser;

/**
 * Lost listener class of the older Browser screen, written from its callers: kind 17 opens the
 * submitted text of the Browser's search box.
 */
public final class BrowserSearchListener implements SearchView.OnQueryTextListener {

    public final Object owner;
    public final int kind;

    public BrowserSearchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ((Browser) owner).loadAddress(query.trim());
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
