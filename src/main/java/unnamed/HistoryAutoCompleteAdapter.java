package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.adapters.SuggestionRow;

public final class HistoryAutoCompleteAdapter extends BaseAdapter implements Filterable {
    public final HistoryStore historyStore;
    public final LayoutInflater inflater;
    public final SuggestionFilter suggestionFilter = new SuggestionFilter(this);
    public final SuggestionLongClickListener longClickListener = new SuggestionLongClickListener(this);
    public AutoCompleteTextView autoCompleteView;
    /**
     * Starts empty, so the dropdown has no rows until the list is filled or replaced.
     */
    public List<String> suggestions = new ArrayList<>();

    public HistoryAutoCompleteAdapter(Context context, HistoryStore store) {
        inflater = LayoutInflater.from(context);
        historyStore = store;
    }

    public static String normalizeUrl(String value) {
        String normalized = value.trim().toLowerCase(Locale.ROOT);

        if (normalized.startsWith("https://")) {
            normalized = normalized.substring(8);
        } else if (normalized.startsWith("http://")) {
            normalized = normalized.substring(7);
        }

        if (normalized.startsWith("www.")) {
            normalized = normalized.substring(4);
        }

        return normalized;
    }

    public void attachTo(AutoCompleteTextView autoComplete) {
        autoCompleteView = autoComplete;
        autoComplete.setAdapter(this);
        // A threshold of 1 lets filtering start after one typed character.
        autoComplete.setThreshold(1);

        autoComplete.setOnTouchListener(new AutoCompleteTouchListener(this, autoComplete, (byte) 1));
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the suggestions list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionRow row = convertView == null
                ? (SuggestionRow) inflater.inflate(R.layout.autocomplete_history, parent, false)
                : (SuggestionRow) convertView;

        String suggestion = suggestions.get(position);
        row.setText(suggestion);
        row.setRemovable(historyStore.getEntries().contains(suggestion));

        if (parent instanceof AdapterView) {
            AdapterView<?> listView = (AdapterView<?>) parent;
            // The identity check avoids setting the listener again each time a row is drawn.
            if (listView.getOnItemLongClickListener() != longClickListener) {
                listView.setOnItemLongClickListener(longClickListener);
            }
        }

        return row;
    }

    @Override
    public Filter getFilter() {
        return suggestionFilter;
    }
}
