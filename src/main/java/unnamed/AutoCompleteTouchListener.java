package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Tapping an empty history field lists the whole history.
 */
public final class AutoCompleteTouchListener implements View.OnTouchListener {
    public final HistoryAutoCompleteAdapter adapter;
    public final AutoCompleteTextView view;
    public final byte kind;

    public AutoCompleteTouchListener(HistoryAutoCompleteAdapter adapter, AutoCompleteTextView view, byte kind) {
        this.adapter = adapter;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && view.length() == 0 && view.isEnabled()
                && !adapter.historyStore.getEntries().isEmpty()) {
            adapter.getFilter().filter("", count -> {
                if (count > 0 && view.isAttachedToWindow()) {
                    view.showDropDown();
                }
            });
        }
        // The touch still reaches the field, so it takes focus and places the cursor.
        return false;
    }
}
