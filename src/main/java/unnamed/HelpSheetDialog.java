package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet that shows a tool's help text. behavior is filled by ensureBehavior().
 */
public class HelpSheetDialog extends BottomSheetDialog {
    public BottomSheetBehavior<FrameLayout> behavior;

    public HelpSheetDialog(Context context) {
        super(context);
    }

    public void ensureBehavior() {
        behavior = getBehavior();
    }
}
