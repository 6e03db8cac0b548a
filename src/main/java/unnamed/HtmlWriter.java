package unnamed;

/**
 * Writes a snapshot as a complete HTML page (HtmlTableRenderer: the HTML and PDF exports).
 */
public interface HtmlWriter extends TableRenderer {
}
