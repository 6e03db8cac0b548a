package unnamed;

/**
 * Result of a search step: the 1-based position of the selected match (0 when none) and the
 * number of matches.
 */
public final class Selection {
    public final int index;
    public final int count;

    public Selection(int index, int count) {
        this.index = index;
        this.count = count;
    }
}
