package unnamed;

/** Reads the text on the system clipboard. */
public interface TextClipboard {
    CharSequence getText();
}
