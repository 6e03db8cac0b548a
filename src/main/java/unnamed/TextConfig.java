/*
 * Adds text colour, background colour and line spacing to the shared editor settings, and copies
 * them from another config.
 */
package unnamed;

import android.graphics.Color;

/**
 * Settings of the plain text editor (AETextView).
 */
public class TextConfig extends EditorConfig {
    public int textColor = Color.BLACK;
    public int backgroundColor = Color.TRANSPARENT;
    public float lineSpacing = 1.0f;

    @Override
    public void copyFrom(EditorConfig other) {
        super.copyFrom(other);
        // The size is read through getFontSize(), whatever kind of config other is.
        textSize = other.getFontSize();
        if (other instanceof TextConfig) {
            TextConfig o = (TextConfig) other;
            textColor = o.textColor;
            backgroundColor = o.backgroundColor;
            lineSpacing = o.lineSpacing;
        } else if (other instanceof AEViewConfig && ((AEViewConfig) other).isDark()) {
            textColor = Color.rgb(0xE0, 0xE0, 0xE0);
            backgroundColor = Color.rgb(0x20, 0x20, 0x20);
        }
    }
}
