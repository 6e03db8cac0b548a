/*
 * Holds shared splitters on ':' and '*', plus per-instance parsing state: an entry list, a size
 * and a byte state starting at 0.
 */
package unnamed;

import java.util.ArrayList;

public final class PathPatternParser {
    public static final TextSplitter COLON_SPLITTER = TextSplitter.of(new SingleCharMatcher(':'));
    public static final TextSplitter STAR_SPLITTER = TextSplitter.of(new SingleCharMatcher('*'));
    public int size;
    public final ArrayList entries = new ArrayList();
    public byte state = 0;
}
