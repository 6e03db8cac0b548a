package unnamed;

import java.util.List;

/**
 * Kind 2 writes the CSV export (ConnectionHelper.getExportWriter). The other kinds (11, 15) are
 * used only as distinct marker objects.
 */
public final class JsonExportWriter implements ExportWriter {
    public final byte kind;

    public JsonExportWriter(byte kind) {
        this.kind = kind;
    }

    /** RFC 4180: a header line, then one line per row; separator rows are left out. */
    @Override
    public String write(ConnectionSnapshot snapshot) {
        StringBuilder sb = new StringBuilder();
        appendLine(sb, snapshot.headers);
        for (List<String> row : snapshot.rows) {
            if (!row.isEmpty()) {
                appendLine(sb, row);
            }
        }
        return sb.toString();
    }

    private static void appendLine(StringBuilder sb, List<String> cells) {
        for (int i = 0; i < cells.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            String cell = cells.get(i) == null ? "" : cells.get(i);
            if (cell.indexOf(',') >= 0 || cell.indexOf('"') >= 0 || cell.indexOf('\n') >= 0 || cell.indexOf('\r') >= 0) {
                sb.append('"').append(cell.replace("\"", "\"\"")).append('"');
            } else {
                sb.append(cell);
            }
        }
        sb.append("\r\n");
    }
}
