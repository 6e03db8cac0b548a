package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings: the default SharedPreferences, plus one preferences file per saved site.
 * Note the argument order of the int accessors: value (or default) first, then key. Other
 * preference helpers (Prefs and the like) may extend it to share these accessors.
 */
public class SitePrefs {
    /** Separator of the entries of a saved list (the saved site names, "app_sites"). */
    public static final String LIST_SEPARATOR = "\u201a\u2017\u201a";

    private static volatile SitePrefs instance;

    public final SharedPreferences prefs;

    protected SitePrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SitePrefs getInstance() {
        SitePrefs local = instance;
        if (local == null) {
            synchronized (SitePrefs.class) {
                local = instance;
                if (local == null) {
                    local = new SitePrefs(PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance()));
                    instance = local;
                }
            }
        }
        return local;
    }

    public static SitePrefs get() {
        return getInstance();
    }

    /** The preferences file of one saved site; name is already made file-safe by the caller. */
    public static SharedPreferences getPrefs(String name) {
        return AutodafeBridge.instance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences forSite(String name) {
        return getPrefs(name);
    }

    public static SharedPreferences getPreferences(String name) {
        return getPrefs(name);
    }

    public static int getInt(int defaultValue, String key) {
        return getInstance().prefs.getInt(key, defaultValue);
    }

    public static void putInt(int value, String key) {
        getInstance().prefs.edit().putInt(key, value).apply();
    }

    public static void saveInt(int value, String key) {
        putInt(value, key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getInstance().prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getInstance().prefs.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getInstance().prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getInstance().prefs.edit().putString(key, value).apply();
    }

    /** A list saved as one string, its entries joined with LIST_SEPARATOR; empty entries drop. */
    public static ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        for (String item : TextUtils.split(getString(key, ""), LIST_SEPARATOR)) {
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    public static void putStringList(String key, List<String> list) {
        putString(key, TextUtils.join(LIST_SEPARATOR, list));
    }
}
