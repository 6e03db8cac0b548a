/*
 * Reads session settings from the app's manifest metadata bundle once, at construction. Each
 * getter returns a value only when its key is present and null otherwise, so callers can tell an
 * unset key from a stored false or zero.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataConfig implements SettingsProvider {
    public final Bundle metaData;

    public MetaDataConfig(Context context) {
        Bundle bundle;
        try {
            // 128 is PackageManager.GET_META_DATA; without this flag the metaData field would not
            // be filled in.
            bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        // An app with no metadata gets an empty bundle, so the getters never see null.
        this.metaData = bundle == null ? Bundle.EMPTY : bundle;
    }

    @Override
    public final Object getDefault(Token token) {
        return NoResult.INSTANCE;
    }

    @Override
    public final Boolean getSessionsEnabled() {
        Bundle bundle = this.metaData;
        if (bundle.containsKey("firebase_sessions_enabled")) {
            return Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled"));
        }
        return null;
    }

    @Override
    public final TimeSpan getSessionRestartTimeout() {
        Bundle bundle = this.metaData;
        if (bundle.containsKey("firebase_sessions_sessions_restart_timeout")) {
            // The stored int is read as seconds; for example, 1800 becomes a 30-minute span.
            return new TimeSpan(MiscUtils.toDuration(bundle.getInt("firebase_sessions_sessions_restart_timeout"), TimeScale.SECONDS));
        }
        return null;
    }

    @Override
    public final Double getSamplingRate() {
        Bundle bundle = this.metaData;
        if (bundle.containsKey("firebase_sessions_sampling_rate")) {
            return Double.valueOf(bundle.getDouble("firebase_sessions_sampling_rate"));
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
