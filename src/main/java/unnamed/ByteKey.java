package unnamed;

import android.text.TextUtils;

import java.util.List;

/**
 * Kind 2 writes the TXT export (ConnectionHelper.getExportWriter). The other kinds (0, 11, 0x11)
 * are used only as distinct key objects.
 */
public final class ByteKey implements ExportWriter {
    public final byte kind;

    public ByteKey(byte kind) {
        this.kind = kind;
    }

    /** The snapshot's own text; without one, the table with tab-separated cells. */
    @Override
    public String write(ConnectionSnapshot snapshot) {
        if (snapshot.text != null) {
            return snapshot.text;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(snapshot.title)) {
            sb.append(snapshot.title).append('\n');
        }
        sb.append(TextUtils.join("\t", snapshot.headers)).append('\n');
        for (List<String> row : snapshot.rows) {
            sb.append(TextUtils.join("\t", row)).append('\n');
        }
        return sb.toString();
    }
}
