package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The stored redirect traces (TraceRecord), newest first, kept as a JSON array in the preferences
 * under "tracer_results". The list is read when the history is built.
 */
public final class TraceHistory {
    public static final String KEY = "tracer_results";

    public final ArrayList<TraceRecord> records = new ArrayList<>();
    /** The text last read or written, so reload() can tell whether the stored list changed. */
    public String raw = "";

    /** kind is the tag the callers pass (1); there is one history. */
    public TraceHistory(byte kind) {
        reload();
    }

    /**
     * Reads the stored list again. Returns true when the stored text differed from the one held,
     * in which case records was rebuilt.
     */
    public boolean reload() {
        String text = Prefs.getString(KEY, "[]");
        if (text == null) {
            text = "[]";
        }
        if (text.equals(raw)) {
            return false;
        }
        raw = text;
        records.clear();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null) {
                    records.add(TraceRecord.fromJson(entry));
                }
            }
        } catch (JSONException ignored) {
            // Unreadable data gives an empty history.
        }
        return true;
    }

    public void save() {
        JSONArray array = new JSONArray();
        for (TraceRecord record : records) {
            array.put(record.toJson());
        }
        raw = array.toString();
        Prefs.putString(KEY, raw);
    }

    /** Puts record first and drops the oldest records beyond limit. */
    public void add(TraceRecord record, int limit) {
        records.add(0, record);
        while (records.size() > limit) {
            records.remove(records.size() - 1);
        }
        save();
    }

    /** Removes the record with the same date. */
    public void removeRecord(TraceRecord record) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).date == record.date) {
                records.remove(i);
                break;
            }
        }
        save();
    }

    public void clear() {
        records.clear();
        save();
    }
}
