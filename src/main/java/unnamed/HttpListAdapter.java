/*
 * Fits HTTP history records into the shared history rows: bind fills each row, searchText supplies
 * the text the base filter matches, and selection changes in edit mode refresh the HttpList menu.
 */
package unnamed;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import webtools.ddm.com.webtools.ui.HttpList;

/**
 * Rows of the HTTP request history (HttpList): method, status code or error, time, URL and date.
 */
public final class HttpListAdapter extends HistoryListAdapter<HttpRecord> {
    public final HttpList list;

    public HttpListAdapter(HttpList list, ArrayList<HttpRecord> records) {
        super(list, records);
        this.list = list;
    }

    @Override
    public void bind(Holder holder, HttpRecord record) {
        holder.methodView.setText(record.method);
        // A failed record shows "ERR" in the code column and its error text in the time column
        // instead of the duration.
        holder.codeView.setText(record.hasError ? "ERR" : Integer.toString(record.code));
        holder.timeView.setText(record.hasError ? record.error : AppUtils2.formatDuration(record.time));
        holder.urlView.setText(record.url);
        holder.dateView.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(record.date)));
    }

    @Override
    public String searchText(HttpRecord record) {
        // The status code is joined as text, so a search for "404" matches records with that code.
        return record.method + " " + record.url + " " + record.code;
    }

    @Override
    public void onSelectionChanged() {
        list.updateMenuState();
    }
}
