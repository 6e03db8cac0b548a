package unnamed;

/**
 * Formats a snapshot as text (MultiFactory kind 2: the JSON export).
 */
public interface TextFormatter extends ExportWriter {
    String format(ConnectionSnapshot snapshot);

    @Override
    default String write(ConnectionSnapshot snapshot) {
        return format(snapshot);
    }
}
