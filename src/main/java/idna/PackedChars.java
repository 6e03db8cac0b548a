package idna;

import v7.TableLoader;

public abstract class PackedChars {
    public static final TableLoader table = new TableLoader(26);

    /**
     * Combines the two chars of {@code s} starting at {@code index} into one value.
     */
    public static final int readPair(int index, String s) {
        // Shifts the first char left by 7 bits and adds the second. For example, chars with values
        // 1 and 5 give 133. Both index and index + 1 must lie inside s.
        return (s.charAt(index) << 7) + s.charAt(index + 1);
    }
}
