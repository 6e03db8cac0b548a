/*
 * Removes one header or cookie row from HttpTestFragment. Mode 0 drops the row from headerRows and
 * headerContainer; any other mode drops it from cookieRows and cookieContainer. Each add in
 * onClick creates a listener bound to its own row, so removal needs no lookup.
 */
package app.fragments;

import android.view.View;
import android.widget.LinearLayout;

public final class RowRemoveListener implements View.OnClickListener {

    public final int mode;
    public final LinearLayout row;
    public final HttpTestFragment owner;

    public RowRemoveListener(HttpTestFragment owner, LinearLayout row, int mode) {
        this.mode = mode; this.owner = owner; this.row = row;
    }

    @Override
    public final void onClick(View view) {
        switch(mode){
            case 0: {
                owner.headerRows.remove(row);
                owner.headerContainer.removeView(row);
                break;
            }
            default: {
                owner.cookieRows.remove(row);
                owner.cookieContainer.removeView(row);
                break;
            }
        }
    }
}
