package unnamed;

/**
 * Holds the highlighter an AETextView uses; syntax is a PlainHighlighter.
 */
public final class SyntaxHighlighter {
    public final Object syntax;

    public SyntaxHighlighter(PlainHighlighter syntax) {
        this.syntax = syntax;
    }
}
