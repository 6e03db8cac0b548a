package unnamed;

/**
 * Renders a snapshot as an HTML page (the HTML and PDF exports).
 */
public interface TableRenderer extends ExportWriter {
    String renderHtml(ConnectionSnapshot snapshot);

    @Override
    default String write(ConnectionSnapshot snapshot) {
        return renderHtml(snapshot);
    }
}
