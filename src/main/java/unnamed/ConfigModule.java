package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The configuration module of the application graph: the application's settings store.
 */
public final class ConfigModule {
    public final SharedPreferences preferences;

    public ConfigModule(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
