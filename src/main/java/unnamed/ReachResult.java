/*
 * Holds the outcome of checks against one host: the counts of passed and total checks, a
 * timestamp, a mode, a stopped flag and a list of ReachItem results. It can be built from JSON and
 * written back with the same keys. Item types travel as the names REACH_LOCAL, REACH_REMOTE and
 * REACH_WORLD, which map to the ints 1, 2 and 3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReachResult {
    public final ArrayList<ReachItem> results;
    public final String host;
    public final int okCount;
    public final int totalCount;
    public final long date;
    public final int mode;
    public final boolean stopped;

    /**
     * host, okCount, totalCount and date are required and throw JSONException when absent. mode
     * defaults to 0 and stopped to false, and a missing results array leaves the list empty.
     */
    public ReachResult(JSONObject json) throws JSONException {
        this.host = json.getString("host");
        this.okCount = json.getInt("okCount");
        this.totalCount = json.getInt("totalCount");
        this.date = json.getLong("date");
        this.mode = json.optInt("mode", 0);
        this.stopped = json.optBoolean("stopped", false);
        this.results = new ArrayList();
        JSONArray arr = json.optJSONArray("results");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // Entries that are not JSON objects are skipped.
                JSONObject jo = arr.optJSONObject(i);
                if (jo != null) {
                    // A failure on one item drops only that item. For example, type "REACH_REMOTE"
                    // becomes 2, while a missing or unknown type throws inside this block and is
                    // swallowed below.
                    try {
                        String typeName = jo.getString("type");
                        int type;
                        if (typeName != null) {
                            if (typeName.equals("REACH_LOCAL")) {
                                type = 1;
                            } else if (typeName.equals("REACH_REMOTE")) {
                                type = 2;
                            } else if (typeName.equals("REACH_WORLD")) {
                                type = 3;
                            } else {
                                throw new IllegalArgumentException("No enum constant webtools.ddm.com.webtools.tools.reachability.ReachTool.Mode."
                                        .concat(typeName));
                            }
                        } else {
                            throw new NullPointerException("Name is null");
                        }
                        ReachItem item = new ReachItem(type);
                        // Title and result default to empty strings when absent.
                        item.title = jo.optString("title", "");
                        item.result = jo.optString("result", "");
                        item.ok = jo.optBoolean("", false);
                        this.results.add(item);
                    } catch (Exception ignored) { }
                }
            }
        }
    }

    /**
     * Stamps date with the current time and copies results, so later changes to the caller's list
     * do not affect this object; a null list gives an empty one.
     */
    public ReachResult(String host, int ok, int total, int mode, ArrayList results, boolean stopped) {
        this.host = host;
        this.okCount = ok;
        this.totalCount = total;
        this.date = System.currentTimeMillis();
        this.mode = mode;
        this.results = results != null ? new ArrayList(results) : new ArrayList();
        this.stopped = stopped;
    }

    /**
     * Writes the same keys that the JSON constructor reads, so the output can be parsed back. An
     * item type outside 1 to 3 throws, and any JSONException is rethrown unchecked.
     */
    public final JSONObject toJson() {
        try {
            JSONObject jo2 = new JSONObject();
            jo2.put("host", this.host);
            jo2.put("okCount", this.okCount);
            jo2.put("totalCount", this.totalCount);
            jo2.put("date", this.date);
            jo2.put("mode", this.mode);
            jo2.put("stopped", this.stopped);
            JSONArray arr = new JSONArray();
            Iterator it2 = this.results.iterator();
            while (it2.hasNext()) {
                ReachItem item = (ReachItem) it2.next();
                JSONObject itemJson = new JSONObject();
                itemJson.put("title", item.title);
                itemJson.put("result", item.result);
                String type;
                if (item.type == 1) {
                    type = "REACH_LOCAL";
                } else if (item.type == 2) {
                    type = "REACH_REMOTE";
                } else if (item.type == 3) {
                    type = "REACH_WORLD";
                } else {
                    throw null;
                }
                itemJson.put("type", type);
                itemJson.put("", item.ok);
                arr.put(itemJson);
            }
            jo2.put("results", arr);
            return jo2;
        } catch (Throwable th) { throw sneakyThrow(th); }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
