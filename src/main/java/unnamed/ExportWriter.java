package unnamed;

/**
 * Turns a snapshot into the text of one export format (see ConnectionHelper.getExportWriter).
 */
public interface ExportWriter {
    String write(ConnectionSnapshot snapshot);
}
