package unnamed;

/**
 * Reports its state to a visitor (HtmlTableRenderer kinds 0 and 4 tell an HtmlVisitor whether
 * the data was fragmented).
 */
public interface Renderable {
    void visit(Object visitor);
}
