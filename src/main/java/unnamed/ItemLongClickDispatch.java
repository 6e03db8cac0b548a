/*
 * Turns a long press on a history row into a selection change, choosing the screen by kind. The
 * row goes through select on that screen's adapter, and then the screen refreshes its menu and
 * enables its back callback. This order means the menu is redrawn against the updated selection.
 */
package unnamed;

import android.app.Activity;

import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.ReachList;
import webtools.ddm.com.webtools.ui.TracerList;

/**
 * A long press on a history row: enters edit mode with that row selected, or in edit mode toggles
 * it. Kind 15: HttpList, 19: ReachList, 24: TracerList.
 */
public final class ItemLongClickDispatch {
    public final Activity list;
    public final byte kind;

    public ItemLongClickDispatch(Activity list, byte kind) {
        this.list = list;
        this.kind = kind;
    }

    public void onItemLongClick(Object item) {
        switch (kind) {
            case 15: {
                HttpList screen = (HttpList) list;
                select(screen.adapter, item);
                screen.updateMenuState();
                screen.backCallback.setEnabled(true);
                return;
            }
            case 19: {
                ReachList screen = (ReachList) list;
                select(screen.adapter, item);
                screen.updateMenuState();
                screen.backCallback.setEnabled(true);
                return;
            }
            // Any kind other than 15 and 19 arrives here and is cast to TracerList, which
            // refreshes through updateMenu rather than updateMenuState.
            default: {
                TracerList screen = (TracerList) list;
                select(screen.adapter, item);
                screen.updateMenu();
                screen.backCallback.setEnabled(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void select(HistoryListAdapter adapter, Object item) {
        // Entering edit mode clears earlier selections first, so the first long press leaves only
        // the pressed row selected; once in edit mode, each press just toggles its row.
        if (!adapter.editMode) {
            adapter.editMode = true;
            adapter.selected.clear();
        }
        adapter.toggle(item);
    }
}
