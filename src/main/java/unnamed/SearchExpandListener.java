/*
 * Serves both as the search menu item's expand listener and as the search view's query listener,
 * and sends each text change to applyQuery. applyQuery stores the text on the owner, filters the
 * owner's adapter if one exists, and refreshes the owner's title or subtitle. Closing the field
 * applies an empty query, so the list is unfiltered again. Submitting only drops focus, because
 * filtering has already followed each keystroke.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

/**
 * Search field of a saved-connections list: kind 2 FTP sites, 6 SSH sites, 7 Telnet sites; of a
 * history list: 3 HTTP, 5 reachability, 8 tracer. Typing filters the list; closing the field clears the query.
 */
public final class SearchExpandListener implements MenuItem.OnActionExpandListener, SearchView.OnQueryTextListener {
    public final Object owner;
    public final SearchView searchView;
    public final byte kind;

    public SearchExpandListener(Object owner, SearchView searchView, byte kind) {
        this.owner = owner;
        this.searchView = searchView;
        this.kind = kind;
    }

    /**
     * The owner is cast according to kind, so kind must match the owner's real class or a
     * ClassCastException follows; an unknown kind does nothing.
     */
    private void applyQuery(String query) {
        switch (kind) {
            case 2: {
                FtpSitesFragment fragment = (FtpSitesFragment) owner;
                fragment.searchQuery = query;
                // With no adapter yet, the query is still stored and the title refreshed.
                if (fragment.adapter != null) fragment.adapter.filter(query);
                fragment.updateTitle();
                return;
            }
            case 6: {
                SshSitesFragment fragment = (SshSitesFragment) owner;
                fragment.searchQuery = query;
                if (fragment.adapter != null) fragment.adapter.filter(query);
                fragment.updateTitle();
                return;
            }
            case 7: {
                TelnetSitesFragment fragment = (TelnetSitesFragment) owner;
                fragment.query = query;
                if (fragment.adapter != null) fragment.adapter.filter(query);
                fragment.updateTitle();
                return;
            }
            case 3: {
                webtools.ddm.com.webtools.ui.HttpList list = (webtools.ddm.com.webtools.ui.HttpList) owner;
                list.searchQuery = query;
                if (list.adapter != null) list.adapter.filter(query);
                list.updateActionBarTitle();
                return;
            }
            case 5: {
                webtools.ddm.com.webtools.ui.ReachList list = (webtools.ddm.com.webtools.ui.ReachList) owner;
                list.filterQuery = query;
                if (list.adapter != null) list.adapter.filter(query);
                list.updateSubtitle();
                return;
            }
            case 8: {
                webtools.ddm.com.webtools.ui.TracerList list = (webtools.ddm.com.webtools.ui.TracerList) owner;
                list.query = query;
                if (list.adapter != null) list.adapter.filter(query);
                list.updateSubtitle();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the field open; nothing is filtered until text changes.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // An empty query lifts the filter as the field closes; returning true lets the collapse go
        // ahead.
        applyQuery("");
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled, so the SearchView runs no default action of
        // its own.
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A null text becomes "" so the filters get an empty query rather than null.
        applyQuery(newText != null ? newText : "");
        return true;
    }
}
