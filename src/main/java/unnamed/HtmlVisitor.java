package unnamed;

/**
 * Told by HtmlTableRenderer.visit whether the checked data was fragmented.
 */
public interface HtmlVisitor {
    void onFragmented(boolean fragmented);

    void onNotFragmented(boolean fragmented);
}
