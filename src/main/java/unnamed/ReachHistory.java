package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The stored reachability scans (ReachResult), newest first, kept as a JSON array in the
 * preferences under "reach_results". The list is read when the history is built.
 */
public final class ReachHistory {
    public static final String KEY = "reach_results";

    public final ArrayList<ReachResult> items = new ArrayList<>();
    /** The text last read or written, so load() can tell whether the stored list changed. */
    public String raw = "";

    /** kind is the tag the callers pass (0); there is one history. */
    public ReachHistory(byte kind) {
        load();
    }

    /**
     * Reads the stored list again. Returns true when the stored text differed from the one held,
     * in which case items was rebuilt.
     */
    public boolean load() {
        String text = Prefs.getString(KEY, "[]");
        if (text == null) {
            text = "[]";
        }
        if (text.equals(raw)) {
            return false;
        }
        raw = text;
        items.clear();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null) {
                    try {
                        items.add(new ReachResult(entry));
                    } catch (JSONException ignored) {
                        // An unreadable entry is skipped.
                    }
                }
            }
        } catch (JSONException ignored) {
            // Unreadable data gives an empty history.
        }
        return true;
    }

    public void save() {
        JSONArray array = new JSONArray();
        for (ReachResult result : items) {
            array.put(result.toJson());
        }
        raw = array.toString();
        Prefs.putString(KEY, raw);
    }

    public void clear() {
        items.clear();
        save();
    }
}
