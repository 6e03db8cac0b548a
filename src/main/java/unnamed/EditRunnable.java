package unnamed;

import android.view.MenuItem;

/**
 * Kind 0: puts the Telnet site list into edit mode (the search field is closed first), when the
 * list is ready and holds at least one site.
 */
public final class EditRunnable implements Runnable {
    public final TelnetSitesFragment owner;
    public final byte kind;

    public EditRunnable(TelnetSitesFragment owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        TelnetSitesFragment fragment = owner;
        if (!fragment.isReady() || fragment.adapter == null || fragment.adapter.items.isEmpty()) return;
        MenuItem search = fragment.searchItem;
        if (search != null && search.isActionViewExpanded()) search.collapseActionView();
        fragment.adapter.setEditMode(true);
        fragment.updateMenuState();
        if (fragment.backCallback != null) fragment.backCallback.setEnabled(true);
    }
}
