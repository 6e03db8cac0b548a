package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import webtools.ddm.com.webtools.R;

/**
 * A long press on a suggestion stored in the history asks whether to remove it from there.
 */
public final class SuggestionLongClickListener implements AdapterView.OnItemLongClickListener {
    public final HistoryAutoCompleteAdapter adapter;

    public SuggestionLongClickListener(HistoryAutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= adapter.suggestions.size()) {
            return false;
        }
        String suggestion = adapter.suggestions.get(position);
        if (!adapter.historyStore.getEntries().contains(suggestion)) {
            return false;
        }
        new AlertDialog.Builder(view.getContext())
                .setTitle(suggestion)
                .setMessage(view.getContext().getString(R.string.app_remove_from_history))
                .setPositiveButton(view.getContext().getString(R.string.app_yes),
                        new ClickListenerDispatch(adapter, suggestion, (byte) 19))
                .setNegativeButton(view.getContext().getString(R.string.app_no), null)
                .show();
        return true;
    }
}
