/*
 * Lists saved Telnet connections, one row per TelnetData showing its name and host in the shared
 * site_item layout. A ViewHolder cached in each row's tag lets a recycled row skip inflation and
 * lookups, so only its two texts are reset.
 */
package webtools.ddm.com.webtools.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.telnet.TelnetData;

public class TelnetAdapter
    extends ArrayAdapter<TelnetData> {

    private final LayoutInflater inflater;

    public TelnetAdapter(final Context context, final List<TelnetData> objects) {
        super(context, R.layout.site_item, objects);
        // Inflater obtained once so each getView call reuses it.
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TelnetData item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.site_item, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.text_site_name);
            holder.urlAddr = convertView.findViewById(R.id.text_site_url);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item sets both texts to null, which blanks a recycled row instead of leaving the
        // previous entry's name and host.
        holder.title.setText(item != null ? item.getName() : null);
        holder.urlAddr.setText(item != null ? item.getHost() : null);
        return convertView;
    }

    private static class ViewHolder {

        private TextView title;
        private TextView urlAddr;
    }
}
