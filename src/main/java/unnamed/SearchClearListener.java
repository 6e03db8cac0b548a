package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.ReachList;
import webtools.ddm.com.webtools.ui.TracerList;

/**
 * Close button of a history list's search field (kind 2 HttpList, 3 ReachList, 5 TracerList):
 * clears the typed query, or closes the search field when it is already empty.
 */
public final class SearchClearListener implements View.OnClickListener {
    public final Object list;
    public final AutoCompleteTextView field;
    public final byte kind;

    public SearchClearListener(Object list, AutoCompleteTextView field, byte kind) {
        this.list = list;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (field != null && field.length() > 0) {
            field.setText("");
            return;
        }
        MenuItem searchItem;
        switch (kind) {
            case 2:
                searchItem = ((HttpList) list).searchItem;
                break;
            case 3:
                searchItem = ((ReachList) list).searchItem;
                break;
            default:
                searchItem = ((TracerList) list).searchItem;
                break;
        }
        if (searchItem != null) {
            searchItem.collapseActionView();
        }
    }
}
