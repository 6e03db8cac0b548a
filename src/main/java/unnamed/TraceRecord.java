package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A finished (or stopped) redirect trace as kept in the tracer history: when it ran, the URL it
 * started from, the URL and code it ended on, and its hops. The date identifies the record.
 */
public final class TraceRecord {
    public long date;
    public String target = "";
    public boolean stopped;
    public boolean failed;
    public String error = "";
    public String finalUrl = "";
    public int finalCode;
    public int hopCount;
    public ArrayList<TraceHop> hops = new ArrayList<>();

    /** The stable adapter id: the record's date. */
    public long getItemId() {
        return date;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("date", date);
            json.put("target", target);
            json.put("stopped", stopped);
            json.put("failed", failed);
            json.put("error", error);
            json.put("finalUrl", finalUrl);
            json.put("finalCode", finalCode);
            json.put("hopCount", hopCount);
            JSONArray array = new JSONArray();
            for (TraceHop hop : hops) {
                array.put(hop.toJson());
            }
            json.put("hops", array);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static TraceRecord fromJson(JSONObject json) {
        TraceRecord record = new TraceRecord();
        record.date = json.optLong("date");
        record.target = json.optString("target", "");
        record.stopped = json.optBoolean("stopped");
        record.failed = json.optBoolean("failed");
        record.error = json.optString("error", "");
        record.finalUrl = json.optString("finalUrl", "");
        record.finalCode = json.optInt("finalCode");
        record.hopCount = json.optInt("hopCount");
        JSONArray array = json.optJSONArray("hops");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject hop = array.optJSONObject(i);
                if (hop != null) {
                    record.hops.add(TraceHop.fromJson(hop));
                }
            }
        }
        return record;
    }
}
