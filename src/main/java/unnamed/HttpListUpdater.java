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
                int zero = HttpList.ZERO;
                HttpAdapter current = list.adapter;
                if (current != null && !current.items.isEmpty()) {
                    if ((list.searchItem != null) && list.searchItem.isActionViewExpanded())
                        list.searchItem.collapseActionView();
                    HttpAdapter adapter = list.adapter;
                    if (!adapter.selectionMode) {
                        adapter.selectionMode = true;
                        adapter.notifyDataSetChanged();
                        adapter.refreshSelection();
                    }
                    list.updateMenuState();
                    BackPressCallback callback = list.backCallback;
                    if (callback != null)
                        callback.setEnabled(true);
                }
                break;
            default:
                if (!webtools.ddm.com.webtools.Class.isSignatureMismatch() && !webtools.ddm.com.webtools.Class.isHooked()) {
                    AutodafeBridge.debug();
                } else {
                    MainThreadPoster.post(list, new DispatchRunnable(this, (byte) 25));
                }
                break;
        }
    }

}
