package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame ToolActivity moves a window's content into when Utils.useWrapper() holds; it fills
 * the decor view and holds the original content.
 */
public class WrapperLayout extends FrameLayout {
    public WrapperLayout(Context context) {
        super(context);
    }
}
