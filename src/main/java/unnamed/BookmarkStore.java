package unnamed;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A list of pages (bookmarks or visited pages), newest first, kept as a JSON array under "items"
 * in the preference file named key, and capped at limit entries.
 */
public final class BookmarkStore {
    public static final int DEFAULT_LIMIT = 500;

    public final String key;
    public final int limit;
    public final SharedPreferences preferences;
    public final ArrayList<BookmarkEntry> items = new ArrayList<>();

    public BookmarkStore(String key) {
        this(key, DEFAULT_LIMIT);
    }

    public BookmarkStore(String key, int limit) {
        this.key = key;
        this.limit = limit;
        this.preferences = Prefs.getPreferences(key);
        load();
    }

    private void load() {
        items.clear();
        try {
            JSONArray array = new JSONArray(preferences.getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    try {
                        items.add(BookmarkEntry.fromJson(obj));
                    } catch (JSONException ignored) {
                        // An entry without a url is skipped.
                    }
                }
            }
        } catch (JSONException ignored) {
            // Unreadable data starts an empty list.
        }
    }

    public void save() {
        JSONArray array = new JSONArray();
        for (BookmarkEntry entry : items) {
            try {
                array.put(entry.toJson());
            } catch (JSONException ignored) {
            }
        }
        preferences.edit().putString("items", array.toString()).apply();
    }

    /** A copy of the entries; change it and hand it back with setEntries. */
    public ArrayList<BookmarkEntry> getEntries() {
        return new ArrayList<>(items);
    }

    public ArrayList<BookmarkEntry> getItems() {
        return getEntries();
    }

    public void setEntries(ArrayList<BookmarkEntry> entries) {
        items.clear();
        items.addAll(entries);
        while (items.size() > limit) {
            items.remove(items.size() - 1);
        }
        save();
    }

    public void setItems(ArrayList<BookmarkEntry> entries) {
        setEntries(entries);
    }

    /** Adds entry as the newest one; the oldest entries beyond limit are dropped. */
    public void add(BookmarkEntry entry) {
        items.add(0, entry);
        while (items.size() > limit) {
            items.remove(items.size() - 1);
        }
        save();
    }

    public boolean contains(String url) {
        for (BookmarkEntry entry : items) {
            if (entry.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /** Removes every entry with this url. */
    public boolean remove(String url) {
        boolean removed = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).url.equals(url)) {
                items.remove(i);
                removed = true;
            }
        }
        if (removed) {
            save();
        }
        return removed;
    }

    public void clear() {
        items.clear();
        save();
    }
}
