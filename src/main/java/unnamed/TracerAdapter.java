/*
 * Fills the shared history row views from a TraceRecord, putting trace data into slots that carry
 * other names, and supplies the search text and the selection hook.
 */
package unnamed;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import webtools.ddm.com.webtools.ui.TracerList;

/**
 * Rows of the redirect tracer history (TracerList): hop count, final code or error, start URL and
 * date.
 */
public final class TracerAdapter extends HistoryListAdapter<TraceRecord> {
    public final TracerList list;

    public TracerAdapter(TracerList list, ArrayList<TraceRecord> records) {
        super(list, records);
        this.list = list;
    }

    @Override
    public void bind(Holder holder, TraceRecord record) {
        // methodView holds the hop count, codeView "ERR" or the final code, and timeView the error
        // or the final URL.
        holder.methodView.setText(Integer.toString(record.hopCount));
        holder.codeView.setText(record.failed ? "ERR" : Integer.toString(record.finalCode));
        holder.timeView.setText(record.failed ? record.error : record.finalUrl);
        holder.urlView.setText(record.target);
        // The date is treated as epoch milliseconds and shown as a short date and time.
        holder.dateView.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(record.date)));
    }

    @Override
    public String searchText(TraceRecord record) {
        // Search matches only the start and final URLs, not the error text.
        return record.target + " " + record.finalUrl;
    }

    @Override
    public void onSelectionChanged() {
        // Keeps TracerList's menu in step with the selection.
        list.updateMenu();
    }
}
