/*
 * Keeps the HTTP request history in the preferences file "http_request_history" as a JSON array
 * under "items", with the same entries held in memory as an ArrayList of HttpRecord in secondary.
 * The constructor opens the file and calls loadItems. tertiary holds the text last read or
 * written, so reloadIfChanged can tell when another instance has saved since, and removeItem
 * rereads before it edits the list. saveItems writes the list back and updates tertiary to match.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The HTTP request history (before: TaggedHolder tag 7): primary is its preferences file,
 * secondary the list of HttpRecord items, tertiary the raw stored text that was last loaded or
 * written (JSON array under "items").
 */
public final class HttpHistoryStore {

    public Object primary;
    public Object secondary;

    public Object tertiary;

    public HttpHistoryStore() {
        super();
        // Starts as "" and is replaced by the first loadItems, so a freshly built store always
        // holds the stored text.
        tertiary = "";
        Prefs.getInstance().getClass();
        primary = Prefs.open("http_request_history");
        secondary = new ArrayList<HttpRecord>();
        loadItems();
    }

    public void loadItems() {
        String stored = ((SharedPreferences) primary).getString("items", "[]");
        // Kept before parsing, so even text that fails to parse counts as seen and is not reloaded
        // again until it changes.
        tertiary = stored;
        ArrayList items = (ArrayList) secondary;
        items.clear();

        // A malformed array or entry stops the loop; entries parsed before the failure stay in the
        // list.
        try {
            JSONArray arr = new JSONArray(stored);

            for (int i = 0; i < arr.length(); ++i) {
                JSONObject o = arr.getJSONObject(i);
                items.add(new HttpRecord(o));
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Returns true only when the stored text differs from the text last seen and the list was
     * rebuilt from it.
     */
    public boolean reloadIfChanged() {
        String newValue = ((SharedPreferences) primary).getString("items", "[]");
        if (newValue.equals((String) tertiary)) {
            return false;
        } else {
            loadItems();
            return true;
        }
    }

    public void removeItem(final HttpRecord item) {
        ArrayList items = (ArrayList) secondary;
        if (item != null) {
            reloadIfChanged();
            // equals is tried first; the loop below runs only while index is still negative.
            int index = items.indexOf(item);

            // Falls back to matching date and url when equals finds nothing.
            for (int i = 0; index < 0 && i < items.size(); ++i) {
                if (((HttpRecord) items.get(i)).date == item.date && TextUtils.equals(((HttpRecord) items.get(i)).url, item.url)) {
                    index = i;
                }
            }

            if (index >= 0) {
                items.remove(index);
                saveItems();
            }
        }

    }

    public void saveItems() {
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = ((ArrayList) secondary).iterator();

            while (iterator.hasNext()) {
                HttpRecord item = (HttpRecord) iterator.next();
                jsonArray.put(item.toJson());
            }

            String arr = jsonArray.toString();
            ((SharedPreferences) primary).edit().putString("items", arr).apply();
            // Updated to the written text so the next reloadIfChanged sees no change from this
            // instance's own save.
            tertiary = arr;
        } catch (Exception ignored) {
        }

    }
}
