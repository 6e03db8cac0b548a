package webtools.ddm.com.webtools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists of strings kept in the app's default preferences, one value per key with the items
 * joined by a separator that typed names do not hold.
 */
public class TinyDB {
    private static final String SEPARATOR = "\u201A\u2017\u201A";

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getListString(String key) {
        String value = preferences.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(TextUtils.split(value, SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, TextUtils.join(SEPARATOR, list)).apply();
    }
}
