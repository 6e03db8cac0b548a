package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds a lock object and three concurrent maps.
 */
public final class ConcurrentCaches {
    public final Object lock = new Object();

    public final ConcurrentHashMap listeners = new ConcurrentHashMap();

    public final ConcurrentHashMap sessions = new ConcurrentHashMap();

    public final ConcurrentHashMap pending = new ConcurrentHashMap();
}
