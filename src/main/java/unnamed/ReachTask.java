package unnamed;

import com.belromex.autodafe.AutodafeBridge;

import webtools.ddm.com.webtools.ui.ReachList;

/**
 * Steps of the ReachList screen. Kind 0 (run 300 ms after the edit item is chosen): enters edit mode
 * when there are records, closing the search first. Kind 1 (each resume, off the main thread):
 * the app's integrity check, as in HttpListUpdater.
 */
public final class ReachTask implements Runnable {
    public final ReachList list;
    public final byte kind;

    public ReachTask(ReachList list, byte kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            HistoryListAdapter adapter = list.adapter;
            if (adapter != null && !adapter.items.isEmpty()) {
                if (list.searchItem != null && list.searchItem.isActionViewExpanded()) {
                    list.searchItem.collapseActionView();
                }
                if (!adapter.editMode) {
                    adapter.editMode = true;
                    adapter.notifyDataSetChanged();
                    adapter.onSelectionChanged();
                }
                list.updateMenuState();
                if (list.backCallback != null) {
                    list.backCallback.setEnabled(true);
                }
            }
            return;
        }
        if (!webtools.ddm.com.webtools.Class.isSignatureMismatch() && !webtools.ddm.com.webtools.Class.isHooked()) {
            AutodafeBridge.debug();
        } else {
            TaskRunner.post(list, () -> AdGate.handle(list));
        }
    }
}
