package unnamed;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Typed inputs (hosts, URLs, commands) remembered for suggestions: newest first, no duplicates,
 * kept as a JSON array under "items" in the preference file named key, capped at limit entries.
 */
public class HistoryStore {
    public final String key;
    public final int limit;
    public final SharedPreferences preferences;
    public final ArrayList<String> items = new ArrayList<>();

    public HistoryStore(String key, int limit) {
        this.key = key;
        this.limit = limit;
        this.preferences = Prefs.getPreferences(key);
        try {
            JSONArray array = new JSONArray(preferences.getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i, null);
                if (value != null) {
                    items.add(value);
                }
            }
        } catch (JSONException ignored) {
            // Unreadable data starts an empty list.
        }
    }

    /** Forgets every entry stored under key. */
    public static void clear(String key) {
        Prefs.getPreferences(key).edit().remove("items").apply();
    }

    public void clear() {
        items.clear();
        save();
    }

    public void save() {
        preferences.edit().putString("items", new JSONArray(items).toString()).apply();
    }

    /** The live list of entries. */
    public ArrayList<String> getEntries() {
        return items;
    }

    /** A copy of the entries; change it and hand it back with setItems. */
    public ArrayList<String> getItems() {
        return new ArrayList<>(items);
    }

    public void setItems(ArrayList<String> values) {
        items.clear();
        items.addAll(values);
        while (items.size() > limit) {
            items.remove(items.size() - 1);
        }
        save();
    }

    /**
     * Puts value first. Returns true when it was not stored before; an empty value is ignored.
     */
    public boolean add(String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        boolean isNew = !items.remove(value);
        items.add(0, value);
        while (items.size() > limit) {
            items.remove(items.size() - 1);
        }
        save();
        return isNew;
    }
}
