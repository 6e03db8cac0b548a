/*
 * Runs on a delayed post to switch a site list into edit (selection) mode, choosing the fragment
 * by kind: 17 casts target to SshSitesFragment and 20 to FtpSitesFragment. Both branches take the
 * same steps; only the menu refresh method differs. Any other kind throws
 * IllegalArgumentException.
 */
package unnamed;

import android.view.MenuItem;

/**
 * Enters the edit (selection) mode of a site list, run 300 ms after its edit item is chosen
 * (moved here from the merged TaskRunnable2 and TaggedRunnable). Kind 17: SshSitesFragment,
 * kind 20: FtpSitesFragment.
 */
public final class SitesEditModeTask implements Runnable {
    public final byte kind;
    public final Object target;

    /**
     * Takes the target first and the kind second; target must be the fragment type that the kind
     * selects, or the cast in run fails with ClassCastException.
     */
    public SitesEditModeTask(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17:
                SshSitesFragment sshSitesFragment = (SshSitesFragment) this.target;
                // isReady guards the delayed run, since the fragment may be gone or detached by
                // the time it fires.
                if (sshSitesFragment.isReady()) {
                    SitesAdapter sitesAdapter = sshSitesFragment.adapter;
                    // A missing adapter or an empty list leaves the mode unchanged, because there
                    // is nothing to select.
                    if (sitesAdapter == null || sitesAdapter.items.isEmpty()) {
                        return;
                    }
                    MenuItem menuItem = sshSitesFragment.searchItem;
                    // The search action view is collapsed only when it is expanded, so that edit
                    // mode starts on the list and not on the search field.
                    if (menuItem != null && menuItem.isActionViewExpanded()) {
                        sshSitesFragment.searchItem.collapseActionView();
                    }
                    // Edit mode is switched on before the menu refresh, so the refresh sees the
                    // new mode.
                    sshSitesFragment.adapter.setEditMode(true);
                    sshSitesFragment.updateMenuVisibility();
                    BackPressedCallback2 refreshLayout = sshSitesFragment.backCallback;
                    // The back callback is enabled only when one exists; the return is the same
                    // either way.
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                        return;
                    }
                    return;
                }
                return;
            case 20: {
                FtpSitesFragment ftpSitesFragment = (FtpSitesFragment) target;
                if (ftpSitesFragment.isReady()) {
                    SitesAdapter adapter2 = ftpSitesFragment.adapter;
                    if (adapter2 != null && !adapter2.items.isEmpty()) {
                        MenuItem item2 = ftpSitesFragment.searchItem;
                        if (item2 != null && item2.isActionViewExpanded()) {
                            ftpSitesFragment.searchItem.collapseActionView();
                        }
                        ftpSitesFragment.adapter.setEditMode(true);
                        ftpSitesFragment.updateMenuItems();
                        BackPressedCallback2 backEventSource = ftpSitesFragment.backCallback;
                        if (backEventSource != null) {
                            backEventSource.setEnabled(true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            default:
                // Guards against a kind that has no branch here.
                throw new IllegalArgumentException("SitesEditModeTask kind " + kind);
        }
    }
}
