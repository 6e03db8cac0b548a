package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Suggests the history entries that contain the typed text, compared without scheme, "www." and
 * case (HistoryAutoCompleteAdapter.normalizeUrl); empty text suggests the whole history.
 */
public final class SuggestionFilter extends Filter {
    public final HistoryAutoCompleteAdapter adapter;

    public SuggestionFilter(HistoryAutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<String> matches = new ArrayList<>();
        String typed = constraint == null ? "" : HistoryAutoCompleteAdapter.normalizeUrl(constraint.toString());
        for (String entry : adapter.historyStore.getItems()) {
            if (typed.isEmpty() || HistoryAutoCompleteAdapter.normalizeUrl(entry).contains(typed)) {
                matches.add(entry);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.suggestions = results.values != null ? (ArrayList<String>) results.values : new ArrayList<>();
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
