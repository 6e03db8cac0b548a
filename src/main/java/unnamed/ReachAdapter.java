/*
 * Fills history rows for ReachResult entries through the bind, search and selection hooks of
 * HistoryListAdapter. A selection change refreshes the ReachList menu.
 */
package unnamed;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import webtools.ddm.com.webtools.ui.ReachList;

/**
 * Rows of the reachability history (ReachList): mode, passed/total checks, host and date.
 */
public final class ReachAdapter extends HistoryListAdapter<ReachResult> {
    public final ReachList list;

    public ReachAdapter(ReachList list, ArrayList<ReachResult> results) {
        super(list, results);
        this.list = list;
    }

    @Override
    public void bind(Holder holder, ReachResult result) {
        holder.methodView.setText(ReachList.modeName(result.mode));
        // The pass count goes in the code column; a scan where 3 of 5 checks passed shows "3/5".
        holder.codeView.setText(result.okCount + "/" + result.totalCount);
        // The time column only marks a stopped scan; otherwise it is blank.
        holder.timeView.setText(result.stopped ? list.getString(webtools.ddm.com.webtools.R.string.app_stopped) : "");
        holder.urlView.setText(result.host);
        holder.dateView.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(result.date)));
    }

    @Override
    public String searchText(ReachResult result) {
        // Search matches the host and the mode name together.
        return result.host + " " + ReachList.modeName(result.mode);
    }

    @Override
    public void onSelectionChanged() {
        list.updateMenuState();
    }
}
