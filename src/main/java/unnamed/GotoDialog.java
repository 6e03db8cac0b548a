package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * An AlertDialog whose buttons are reachable after show() through panel (also named controller
 * and alert), so a caller can set a click listener that keeps the dialog open.
 */
public class GotoDialog extends AlertDialog {

    /** The dialog's buttons; filled in by show(). */
    public static final class ButtonPanel {
        public Button positiveButton;
        public Button negativeButton;
        public Button neutralButton;
        /** Same button as positiveButton. */
        public Button okButton;
        /** Same button as positiveButton. */
        public Button positive;
    }

    public final ButtonPanel panel = new ButtonPanel();
    public final ButtonPanel controller = panel;
    public final ButtonPanel alert = panel;

    public GotoDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        panel.positiveButton = getButton(DialogInterface.BUTTON_POSITIVE);
        panel.negativeButton = getButton(DialogInterface.BUTTON_NEGATIVE);
        panel.neutralButton = getButton(DialogInterface.BUTTON_NEUTRAL);
        panel.okButton = panel.positiveButton;
        panel.positive = panel.positiveButton;
    }
}
