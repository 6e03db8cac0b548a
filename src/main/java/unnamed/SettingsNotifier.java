/*
 * Forwards each background-state change to every RemoteConfig in SettingsStore.settings, calling
 * setBackgroundState with the same flag while it holds the SettingsStore class lock for the whole
 * loop.
 */
package unnamed;

import java.util.Collection;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public final class SettingsNotifier
        implements BackgroundStateListener {
    public static final AtomicReference listeners = new AtomicReference<>();

    @Override
    public final void onBackgroundStateChanged(boolean bl) {
        Random random2 = SettingsStore.random;
        synchronized (SettingsStore.class) {
            for (RemoteConfig remoteConfig : (Collection<RemoteConfig>) SettingsStore.settings.values()) {
                remoteConfig.setBackgroundState(bl);
            }
        }
    }
}
