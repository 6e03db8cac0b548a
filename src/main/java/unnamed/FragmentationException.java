package unnamed;

/**
 * A payload whose header does not fit the fragmentation options (HtmlTableRenderer kind 8).
 */
public class FragmentationException extends Exception {
    public FragmentationException() {
    }
}
