/*
 * Turns a ConnectionSnapshot into the text of a JSON export. Ready-made JSON is returned as it is,
 * and a non-tabular snapshot gives its plain text. Otherwise it builds one object of optional
 * metadata, the headers and the rows, and falls back to the snapshot text if building fails.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the JSON export of a snapshot (ConnectionHelper.getExportWriter; moved here from the
 * merged MultiFactory, kind 2).
 */
public final class SnapshotJsonFormatter implements TextFormatter {
    public final byte kind;

    public SnapshotJsonFormatter(byte kind) {
        this.kind = kind;
    }

    @Override
    public String format(ConnectionSnapshot request) {
        ConnectionSnapshot json = request;
        // The ready-made JSON takes precedence. Non-tabular snapshots use their text as it is.
        if (json.json != null) {
            return json.json;
        }
        if (!json.isTabular()) {
            return json.text;
        }
        try {
            JSONObject jsonObject = new JSONObject();


            // Each metadata key is written only when its field is non-null, so absent fields leave
            // no key at all rather than a JSON null.
            if (json.appName != null) {
                jsonObject.put("app", json.appName);
            }
            if (json.url != null) {
                // Only the URL is normalized before export; the other fields are written as they
                // are.
                jsonObject.put("url", AppUtils2.normalizeUrl(json.url));
            }
            if (json.timestamp != null) {
                jsonObject.put("timestamp", json.timestamp);
            }
            if (json.host != null) {
                jsonObject.put("host", json.host);
            }
            if (json.title != null) {
                jsonObject.put("title", json.title);
            }


            JSONArray header_list = new JSONArray();
            for (String header : (List<String>) json.headers) {
                header_list.put(header);
            }
            jsonObject.put("headers", header_list);


            JSONArray row_list = new JSONArray();
            for (List row : json.rows) {
                JSONObject row_object = new JSONObject();
                // Each row becomes an object keyed by header name, over the shorter of the header
                // and row lengths. For example, 3 headers and a 2-cell row give 2 keys. A
                // duplicate header name overwrites the earlier column's value in that row.
                for (int i = 0; i < json.headers.size() && i < row.size(); i++) {
                    row_object.put((String) json.headers.get(i), row.get(i));
                }
                row_list.put(row_object);
            }
            jsonObject.put("rows", row_list);

            // The result is indented by 2 spaces per level.
            return jsonObject.toString(2);
        } catch (JSONException ee) {
            // A JSONException, such as a non-finite number in a row, drops the JSON form and
            // exports the snapshot's plain text instead.
            return json.text;
        }
    }
}
