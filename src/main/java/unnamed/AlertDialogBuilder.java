/*
 * Collects dialog settings through chained setters into an AlertParams held by the builder, then
 * create() turns them into an AppAlertDialog in a fixed order: title and message, list or custom
 * view, the three buttons, cancel behaviour and dismiss listener. Setters only store values, so a
 * second call to one keeps the last value, and each create() builds a fresh dialog from the same
 * params. show() is create() followed by showing the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Builds an AppAlertDialog from the settings gathered in params (an AlertParams), in the manner
 * of AlertDialog.Builder.
 */
public class AlertDialogBuilder {
    /**
     * Declared as Object but always the AlertParams made by the constructor; p() casts it back.
     */
    public final Object params;
    public final Context context;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        this.params = new AlertParams(context);
    }

    private AlertParams p() {
        return (AlertParams) params;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        p().title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        p().message = message;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        p().cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setView(android.view.View view) {
        p().view = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        p().positiveText = text;
        p().positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        p().negativeText = text;
        p().negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        p().neutralText = text;
        p().neutralListener = listener;
        return this;
    }

    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        p().items = items;
        p().itemListener = listener;
        return this;
    }

    public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        p().items = items;
        p().checkedItem = checkedItem;
        p().singleChoice = true;
        p().itemListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        p().onDismissListener = listener;
        return this;
    }

    /** Builds the dialog without showing it. */
    public AppAlertDialog create() {
        AlertParams p = p();
        AppAlertDialog dialog = new AppAlertDialog(context);
        if (p.title != null) {
            dialog.setTitle(p.title);
        }
        if (p.message != null) {
            dialog.setMessage(p.message);
        }
        // A preset adapter in params wins over items; items are wrapped in an ArrayAdapter only
        // when no adapter is set.
        ListAdapter adapter = p.adapter;
        if (adapter == null && p.items != null) {
            // Single-choice lists get the radio-style row layout, plain lists the one-line text
            // row.
            adapter = new ArrayAdapter<>(context, p.singleChoice
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1, p.items);
        }
        if (adapter != null) {
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            if (p.singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // checkedItem stays -1 unless setSingleChoiceItems set it, so by default no row is
                // pre-checked.
                if (p.checkedItem >= 0) {
                    list.setItemChecked(p.checkedItem, true);
                }
            }
            // Resolved once here: itemListener first, then itemsListener, then onClickListener, so
            // a row click may call none of them.
            DialogInterface.OnClickListener listener = p.listListener();
            // Plain item lists close on a tap like a menu; single-choice lists stay open so the
            // choice can change before a button is pressed.
            final boolean dismissOnClick = !p.singleChoice;
            list.setOnItemClickListener((parent, v, position, id) -> {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
                if (dismissOnClick) {
                    dialog.dismiss();
                }
            });
            // The list takes the dialog's view slot, so a custom view set alongside items or an
            // adapter is dropped.
            dialog.setView(list);
        } else if (p.view != null) {
            dialog.setView(p.view);
        }
        // A button is added only when its text was set; a null listener is passed on as given.
        if (p.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText, p.positiveListener);
        }
        if (p.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeText, p.negativeListener);
        }
        if (p.neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, p.neutralText, p.neutralListener);
        }
        dialog.setCancelable(p.cancelable);
        // Outside touches cancel only cancelable dialogs; for a non-cancelable one that setting is
        // left as it was.
        if (p.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        if (p.onDismissListener != null) {
            dialog.setOnDismissListener(p.onDismissListener);
        }
        return dialog;
    }

    /**
     * Same as create(); the dialog is not shown.
     */
    public AppAlertDialog build() {
        return create();
    }

    /** Builds and shows the dialog; its buttons are reachable through panel once this returns. */
    public AppAlertDialog show() {
        AppAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
