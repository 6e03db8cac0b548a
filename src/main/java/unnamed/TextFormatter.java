package unnamed;

/**
 * Formats a snapshot as text (SnapshotJsonFormatter: the JSON export).
 */
public interface TextFormatter extends ExportWriter {
    String format(ConnectionSnapshot snapshot);

    @Override
    default String write(ConnectionSnapshot snapshot) {
        return format(snapshot);
    }
}
