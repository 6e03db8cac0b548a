package serial;

import unnamed.HistoryStore;

/**
 * The Browser's typed-input history (and the other screens' input histories): a HistoryStore.
 */
public final class BrowserHistory extends HistoryStore {
    public BrowserHistory(String key, int limit) {
        super(key, limit);
    }
}
