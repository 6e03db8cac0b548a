/*
 * Switches wrapping of a TextView on or off as two independent settings, the line-break style and
 * the word style, each with an apply method and a clear method.
 */
package unnamed;

import android.graphics.text.LineBreakConfig;
import android.widget.TextView;

/**
 * Line wrapping switches for a TextView; the line-break styles need API 33.
 */
public final class LineBreakCompat {
    private LineBreakCompat() {
    }

    public static void applyWrapStyle(TextView view) {
        // Wrapping needs horizontal scrolling off; clearWrapStyle turns it back on together with
        // the NONE style, so the two calls undo each other.
        view.setHorizontallyScrolling(false);
        view.setLineBreakStyle(LineBreakConfig.LINE_BREAK_STYLE_NORMAL);
    }

    public static void applyWrapWordStyle(TextView view) {
        view.setLineBreakWordStyle(LineBreakConfig.LINE_BREAK_WORD_STYLE_PHRASE);
    }

    public static void clearWrapStyle(TextView view) {
        view.setHorizontallyScrolling(true);
        view.setLineBreakStyle(LineBreakConfig.LINE_BREAK_STYLE_NONE);
    }

    public static void clearWrapWordStyle(TextView view) {
        view.setLineBreakWordStyle(LineBreakConfig.LINE_BREAK_WORD_STYLE_NONE);
    }
}
