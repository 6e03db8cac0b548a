package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * The settings an AlertDialogBuilder collects before it builds its dialog (the role of
 * AlertController.AlertParams): title, message, custom view, buttons and an optional item list.
 */
public class AlertParams {
    public Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public CharSequence[] items;
    public ListAdapter adapter;
    /** Listener of the item list (items or adapter). */
    public DialogInterface.OnClickListener itemListener;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean singleChoice;
    public DialogInterface.OnDismissListener onDismissListener;

    public AlertParams(Context context) {
        this.context = context;
    }

    /** The list listener, whichever of its names the caller set. */
    public final DialogInterface.OnClickListener listListener() {
        if (itemListener != null) {
            return itemListener;
        }
        return itemsListener != null ? itemsListener : onClickListener;
    }
}
