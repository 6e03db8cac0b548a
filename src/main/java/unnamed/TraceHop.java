package unnamed;

import org.json.JSONObject;

/**
 * One request of a redirect trace: its 1-based index, URL, status code, time in ms, Server and
 * Location headers, and the error when the request failed. last marks the hop that ended the
 * chain (no further redirect).
 */
public final class TraceHop {
    public int index;
    public String url = "";
    public int code;
    public long time;
    public String server = "";
    public String location = "";
    public String error = "";
    public boolean failed;
    public boolean last;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("step", index);
            json.put("url", url);
            json.put("code", code);
            json.put("time", time);
            json.put("server", server);
            json.put("location", location);
            json.put("error", error);
            json.put("failed", failed);
            json.put("last", last);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static TraceHop fromJson(JSONObject json) {
        TraceHop hop = new TraceHop();
        hop.index = json.optInt("step");
        hop.url = json.optString("url", "");
        hop.code = json.optInt("code");
        hop.time = json.optLong("time");
        hop.server = json.optString("server", "");
        hop.location = json.optString("location", "");
        hop.error = json.optString("error", "");
        hop.failed = json.optBoolean("failed");
        hop.last = json.optBoolean("last");
        return hop;
    }
}
