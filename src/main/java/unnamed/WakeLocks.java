/*
 * Creates wake locks through the application's PowerManager under a prefixed tag. Each lock's tag
 * is kept in a static weak map, so an entry disappears once its lock is garbage collected.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.WeakHashMap;

public abstract class WakeLocks {
    public static final WeakHashMap wakeLockTags;

    static {
        DebugTrace.createTag("WakeLocks");
        wakeLockTags = new WeakHashMap();
    }

    public static PowerManager.WakeLock acquireWakeLock(Context context, String str) {
            PowerManager manager = (PowerManager) context.getApplicationContext().getSystemService("power");
            String str2 = "WorkManager: ".concat(str);
            PowerManager.WakeLock acquire = manager.newWakeLock(1, str2);
        WeakHashMap weakHashMap = wakeLockTags;
        // WeakHashMap is unsynchronized, so access to this shared map needs a lock.
        synchronized (weakHashMap)
        {
            weakHashMap.put(acquire, str2);
        }
        return acquire;
    }
}
