/*
 * Drives two lists chosen by mode. Mode 0 is the navigation menu, with MenuHolder rows and cached
 * icons. Mode 1 is the HTTP history, with HttpHolder rows showing method, status, URL, duration
 * and date. The two Object fields are reused between modes, so each cast depends on mode: host is
 * the HttpList or the menu listener, and iconCache is the icon LruCache or the record listener.
 * Rows created before the owner assigns the listener field get null and ignore taps.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.bridge.DispatchAdapter;
import app.http.HttpRecord;
import app.webview.AppUtils;
import unnamed.PageSource;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.MainActivity;

public final class MainListAdapter extends RecyclerView.Adapter {

    /**
     * Set once by the constructor: 0 for the menu, 1 for HTTP records.
     */
    public final int mode;
    public Object host; // HttpList in mode 1; menu item listener set by the owner in mode 0
    public final LayoutInflater inflater;
    public final List items;
    public Object iconCache; // icon cache in mode 0; record item listener set by the owner in mode 1

    public MainListAdapter(HttpList host, List records) {
        mode = 1;
        this.host = host;
        inflater = LayoutInflater.from(host);
        items = records;
    }

    public MainListAdapter(MainActivity mainActivity) {
        mode = 0;
        inflater = LayoutInflater.from(mainActivity);
        final String[] menuItems = mainActivity.getResources().getStringArray(R.array.array_captions);
        // Captions from resources; the count shown comes from PageSource, not this list, so they
        // must be the same length.
        items = Arrays.asList(menuItems);
        // Each icon counts as one entry, so all nine stay cached only while AppUtils.cacheSize is
        // at least nine. A missing icon reads back as null and its row shows no icon.
        iconCache = new LruCache<Integer, Drawable>(AppUtils.cacheSize);
        List<Integer> icons = Arrays.asList(
                R.drawable.folder,
                R.drawable.terminal,
                R.drawable.telnet,
                R.drawable.code,
                R.drawable.reach,
                R.drawable.test,
                R.drawable.tracer,
                R.drawable.earth,
                R.drawable.settings);
        // Icon order must match the PageSource order.
        for (int i = 0; i < icons.size(); i++) {
            ((LruCache<Integer, Drawable>) iconCache).put(i, mainActivity.getDrawable(icons.get(i)));
        }
    }

    @Nullable
    public HttpRecord getRecord(int position) {
        // A stale position gets null instead of an exception. The method only works in mode 1,
        // where items holds HttpRecords.
        if (position < 0 || position >= items.size())
            return null;
        return ((List<HttpRecord>)items).get(position);
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case 0:
                return PageSource.values().length;
            case 1:
                return items.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        switch (mode) {
            case 0:
                // create a new view
                itemView = inflater.inflate(R.layout.list_item, parent, false);
                return new MenuHolder(itemView, (DispatchAdapter) host);
            case 1:
                // create a new view
                itemView = inflater.inflate(R.layout.http_history_item, parent, false);
                return new HttpHolder(itemView, (DispatchAdapter) iconCache);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuHolder menuHolder;
        HttpHolder records;
        switch (mode) {
            case 0:
                menuHolder = (MenuHolder)holder;
                // The icon is looked up by row position, matching the order in which the
                // constructor inserted the icons.
                Drawable drawable = ((LruCache<Integer, Drawable>) iconCache).get(position);
                menuHolder.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                // Set the Drawable's padding
                menuHolder.textView.setCompoundDrawablePadding(5);
                menuHolder.textView.setText(((List<String>)items).get(position));
                break;
            case 1:
                records = (HttpHolder)holder;
                // host here is the HttpList set by the mode 1 constructor; it is used only to
                // resolve colours.
                final HttpList context = (HttpList) host;
                final HttpRecord record = ((List<HttpRecord>)items).get(position);
                if (record != null) {
                    final TextView methodView = records.methodView;
                    final TextView codeView = records.codeView;
                    methodView.setText(record.method);
                    records.urlView.setText(record.url);
                    records.timeView.setText(AppUtils.formatDuration(record.duration));
                    // A fresh formatter with the default locale is made on each bind, and Date
                    // reads record.date as epoch milliseconds.
                    final DateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault());
                    records.dateView.setText(formatter.format(new Date(record.date)));
                    // A failed request shows its error message in red instead of a status code.
                    if(record.failed) {
                        codeView.setText(record.errorMessage);
                        codeView.setTextColor(context.getColor(R.color.color_red));
                    } else {
                        final int code = record.code;
                        codeView.setText(Integer.toString(code));
                        // 2xx and 3xx codes each get their own fixed ARGB colour, and every other
                        // code, including 1xx, gets color_red. For example, 204 takes the first
                        // colour, 302 the second and 404 red.
                        if (code >= 200 && code < 300) {
                            codeView.setTextColor(0xFF4CAF50);
                        } else if (code >= 300 && code < 400) {
                            codeView.setTextColor(0xFFFF9800);
                        } else {
                            codeView.setTextColor(context.getColor(R.color.color_red));
                        }
                    }
                }
        }
    }
}
