package unnamed;

/**
 * Half-open character range [start, end).
 */
public final class TextRange {
    public final int start;
    public final int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** True when the range lies inside a text of the given length. */
    public boolean fits(int length) {
        return start >= 0 && start <= end && end <= length;
    }
}
