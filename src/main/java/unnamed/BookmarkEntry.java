/*
 * Holds one page entry and converts it to and from a JSON object with keys url, title and date,
 * where date carries timestamp. Equality and hashing cover all three fields, so two entries for
 * one url with different timestamps are distinct.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

/**
 * A bookmarked or visited page; timestamp is in epoch milliseconds.
 */
public final class BookmarkEntry {
    public final String url;
    public final String title;
    public final long timestamp;

    public BookmarkEntry(String url, String title) {
        this(url, title, System.currentTimeMillis());
    }

    public BookmarkEntry(String url, String title, long timestamp) {
        this.url = url;
        // A null title is stored as "", so title is never null and toJson always writes a string
        // for it.
        this.title = title != null ? title : "";
        this.timestamp = timestamp;
    }

    /** url is required; a missing title becomes "" and a missing timestamp 0. */
    public static BookmarkEntry fromJson(JSONObject obj) throws JSONException {
        return new BookmarkEntry(obj.getString("url"), obj.optString("title", ""), obj.optLong("date", 0L));
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("url", url);
        obj.put("title", title);
        // The key "date" pairs with the optLong("date") read in fromJson; renaming one side makes
        // saved entries reload with timestamp 0.
        obj.put("date", timestamp);
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookmarkEntry)) {
            return false;
        }
        BookmarkEntry other = (BookmarkEntry) o;
        return timestamp == other.timestamp && Objects.equals(url, other.url) && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, title, timestamp);
    }
}
