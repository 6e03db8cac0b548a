package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What an export holds (J20): the header facts, the plain text, an optional ready-made JSON and a
 * table of rows under the column headers. Built by ReachList, HttpList and BrowserRecordList, and
 * turned into a file by the writers of ConnectionHelper.getExportWriter.
 */
public final class ConnectionSnapshot {
    /** The kind of list ("reach", "http", "bookmarks", "browser_history"); the file name prefix. */
    public final String type;
    public String appName;
    public String url;
    public String timestamp;
    public String host;
    public String title;
    /** The plain-text form. */
    public String text;
    /** A ready-made JSON form, used as it is when set. */
    public String json;
    public List<String> headers = new ArrayList<>();
    /** The table; an empty row separates two entries. */
    public final List<List<String>> rows = new ArrayList<>();

    public ConnectionSnapshot(String type) {
        this.type = type;
    }

    public void addRow(String... cells) {
        rows.add(new ArrayList<>(Arrays.asList(cells)));
    }

    public void addSeparator() {
        rows.add(new ArrayList<>());
    }

    /** True when the table holds at least one row that is not a separator. */
    public boolean hasContent() {
        for (List<String> row : rows) {
            if (!row.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean isTabular() {
        return headers != null && !headers.isEmpty() && hasContent();
    }
}
