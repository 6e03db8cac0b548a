package unnamed;

import java.util.ArrayList;

/**
 * Highlighter for plain text: it marks nothing. language and name are "none".
 */
public class PlainHighlighter {
    public String language = "none";
    public String name = "none";

    /**
     * Returns the coloured runs of text as {start, end, color} triples, offsets relative to
     * text. Plain text has none.
     */
    public ArrayList<int[]> tokenize(CharSequence text) {
        return new ArrayList<>();
    }
}
