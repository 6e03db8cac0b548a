/*
 * Adds nothing to GotoDialog beyond a constructor taking the context.
 */
package unnamed;

import android.content.Context;

/**
 * The dialog AlertDialogBuilder builds.
 */
public class AppAlertDialog extends GotoDialog {
    public AppAlertDialog(Context context) {
        super(context);
    }
}
