/*
 * Runnable whose kind byte picks one of two actions on an HttpList. Kind 0 puts the list's adapter
 * into edit mode when it has items. Before that it collapses an expanded search view, and
 * afterwards it refreshes the menu and enables the back callback. Any other kind runs two checks
 * and either calls AutodafeBridge.debug or posts AdGate.handle for the list through TaskRunner.
 */
package unnamed;

import com.belromex.autodafe.AutodafeBridge;

import webtools.ddm.com.webtools.ui.HttpList;

public final class HttpListUpdater implements Runnable {

    public final byte kind;
    public final HttpList list;

    public HttpListUpdater(HttpList list, byte kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void run() {
        final byte kind = this.kind;
        final HttpList list = this.list;
        switch (kind) {
            case 0:
                HttpListAdapter current = list.adapter;
                // A missing or empty adapter leaves the list untouched.
                if (current != null && !current.items.isEmpty()) {
                    if ((list.searchItem != null) && list.searchItem.isActionViewExpanded())
                        list.searchItem.collapseActionView();
                    HttpListAdapter adapter = list.adapter;
                    // The guard keeps a repeated run from redrawing the list or re-firing the
                    // selection callback, though the menu update and callback enabling still
                    // happen.
                    if (!adapter.editMode) {
                        adapter.editMode = true;
                        adapter.notifyDataSetChanged();
                        adapter.onSelectionChanged();
                    }
                    list.updateMenuState();
                    // A null callback is skipped.
                    BackPressedCallback2 callback = list.backCallback;
                    if (callback != null)
                        callback.setEnabled(true);
                }
                break;
            default:
                // debug runs only when both checks return false; if either returns true, the
                // AdGate handler is posted instead.
                if (!webtools.ddm.com.webtools.Class.isSignatureMismatch() && !webtools.ddm.com.webtools.Class.isHooked()) {
                    AutodafeBridge.debug();
                } else {
                    TaskRunner.post(list, () -> AdGate.handle(list));
                }
                break;
        }
    }

}
