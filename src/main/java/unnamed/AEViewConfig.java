package unnamed;

/**
 * Settings of the web editor (AEWebView and its editor.html page). Callers name the dark theme
 * darkMode, darkTheme or nightMode and the line-number gutter showGutter, showLineNumbers or
 * lineNumbers; {@link #isDark()} and {@link #hasGutter()} read them as one value each.
 */
public class AEViewConfig extends EditorConfig {
    public boolean showGutter = false;
    public boolean showLineNumbers = false;
    public boolean lineNumbers = false;
    public boolean darkMode = false;
    public boolean darkTheme = false;
    public boolean nightMode = false;
    public boolean wordWrap = true;
    public boolean autoIndent = true;
    public boolean activeLine = true;
    public int tabSize = 4;
    public float lineHeight = 1.3f;
    public String typeface = null;

    public boolean isDark() {
        return darkMode || darkTheme || nightMode;
    }

    public boolean hasGutter() {
        return showGutter || showLineNumbers || lineNumbers;
    }

    @Override
    public void copyFrom(EditorConfig other) {
        super.copyFrom(other);
        if (other instanceof AEViewConfig) {
            AEViewConfig o = (AEViewConfig) other;
            showGutter = o.showGutter;
            showLineNumbers = o.showLineNumbers;
            lineNumbers = o.lineNumbers;
            darkMode = o.darkMode;
            darkTheme = o.darkTheme;
            nightMode = o.nightMode;
            wordWrap = o.wordWrap;
            autoIndent = o.autoIndent;
            activeLine = o.activeLine;
            tabSize = o.tabSize;
            lineHeight = o.lineHeight;
            typeface = o.typeface;
        }
    }
}
