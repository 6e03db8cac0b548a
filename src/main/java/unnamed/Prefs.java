package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belromex.autodafe.AutodafeBridge;

/**
 * The app's settings: static access to the default SharedPreferences of the application, and to
 * named preference files. getInt/putInt take the value before the key.
 */
public final class Prefs {
    private static volatile Prefs instance;

    public final SharedPreferences prefs;

    private Prefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Prefs getInstance() {
        Prefs p = instance;
        if (p == null) {
            synchronized (Prefs.class) {
                p = instance;
                if (p == null) {
                    p = new Prefs(AutodafeBridge.instance());
                    instance = p;
                }
            }
        }
        return p;
    }

    public static Prefs instance() {
        return getInstance();
    }

    /** A named preference file of the application. */
    public static SharedPreferences getPreferences(String name) {
        return AutodafeBridge.instance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(String name) {
        return getPreferences(name);
    }

    public static SharedPreferences open(String name) {
        return getPreferences(name);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getInstance().prefs.getBoolean(key, def);
    }

    public static int getInt(int def, String key) {
        return getInstance().prefs.getInt(key, def);
    }

    public static String getString(String key, String def) {
        return getInstance().prefs.getString(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        getInstance().prefs.edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void putInt(int value, String key) {
        getInstance().prefs.edit().putInt(key, value).apply();
    }

    /** Same as putInt: the value comes before the key. */
    public static void put(int value, String key) {
        putInt(value, key);
    }

    /** The preference file of one saved site. */
    public static SharedPreferences forSite(String name) {
        return getPreferences(name);
    }

    public static void putString(String key, String value) {
        getInstance().prefs.edit().putString(key, value).apply();
    }
}
