package unnamed;

/**
 * Settings shared by both AEView editors. fontSize and textSize name the same size: callers set
 * either one, and {@link #getFontSize()} reads whichever was set.
 */
public class EditorConfig {
    public int textSize = 14;
    public int fontSize = 0;
    public boolean wrapLines = true;
    public boolean readOnly = false;
    public String fontFamily = "monospace";
    /** Texts longer than this are shown without highlighting. */
    public int maxLength = Integer.MAX_VALUE;

    public int getMaxLength() {
        return maxLength;
    }

    public int getFontSize() {
        return fontSize > 0 ? fontSize : textSize;
    }

    public void copyFrom(EditorConfig other) {
        if (other == null) {
            return;
        }
        textSize = other.textSize;
        fontSize = other.fontSize;
        wrapLines = other.wrapLines;
        readOnly = other.readOnly;
        fontFamily = other.fontFamily;
        maxLength = other.maxLength;
    }
}
