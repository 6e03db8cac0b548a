package webtools.ddm.com.webtools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.belromex.autodafe.AutodafeBridge;

/**
 * String list stored in a preference file: each entry sits under its index as key, and the count
 * under the file name.
 */
public class ListPrefs {
    private final String prefName;
    private final SharedPreferences prefs;
    private final List<String> cursorList;

    public ListPrefs(String name) {
        prefName = Utils.fixFileName(name);
        prefs = AutodafeBridge.instance().getSharedPreferences(prefName, Context.MODE_PRIVATE);

        cursorList = new ArrayList<>();
        // entries are stored under their index; the count is stored under the pref name
        int cursor = prefs.getInt(prefName, 0);
        // Empty or missing entries are skipped, so list positions can differ from the stored keys.
        for (int i = 0; i < cursor; i++) {
            String val = prefs.getString(Integer.toString(i), "");
            if (!TextUtils.isEmpty(val)) {
                try {
                    cursorList.add(val);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void clearPref(String name) {
        AutodafeBridge.instance().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private boolean cursorContains(String target) {
        return cursorList.contains(target);
    }

    /**
     * Returns the live list; changes made to it are not written back.
     */
    public List<String> getList() {
        return cursorList;
    }

    /**
     * Appends only new values and returns false on a duplicate. The key is the stored count, e.g.
     * with a count of 3 the new one is stored under "3" and the count becomes 4.
     */
    public boolean updateList(String val) {
        if (!cursorContains(val)) {
            int storedCount = prefs.getInt(prefName, 0);
            String lastKey = Integer.toString(storedCount);
            cursorList.add(cursorList.size(), val);
            prefs.edit().putString(lastKey, val).apply();
            prefs.edit().putInt(prefName, storedCount + 1).apply();
            return true;
        }
        return false;
    }
}
