package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered with the transfer queue once for the app's lifetime; passes queue events on to the
 * listeners registered here (screens or services that come and go).
 */
public final class ListenerRegistry implements TransferListener {
    public final CopyOnWriteArrayList<TransferListener> registered = new CopyOnWriteArrayList<>();

    public void register(TransferListener listener) {
        if (!registered.contains(listener)) {
            registered.add(listener);
        }
    }

    public void unregister(TransferListener listener) {
        registered.remove(listener);
    }

    @Override
    public void onTransferChanged(TransferTask task) {
        for (TransferListener listener : registered) {
            listener.onTransferChanged(task);
        }
    }
}
