/*
 * Binds ExportMenuItem rows into the given layout for the export menu list, reusing a recycled row
 * when the list hands one back. Each call sets the title, the subtitle and the icon visibility
 * from its item, so a reused row keeps nothing from the item it showed before.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import webtools.ddm.com.webtools.R;

/**
 * Rows of the export menu (layout export_item): title, a lock icon for locked entries and the
 * subtitle naming the licence they need.
 */
public final class ExportItemAdapter extends ArrayAdapter<ExportMenuItem> {
    public final int layout;

    public ExportItemAdapter(int layout, Context context, List<ExportMenuItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ExportMenuItem item = getItem(position);
        ((TextView) view.findViewById(R.id.export_title)).setText(item.title);
        TextView subtitle = view.findViewById(R.id.export_subtitle);
        subtitle.setText(item.subtitle);
        // A null subtitle hides the line instead of leaving an empty gap under the title.
        subtitle.setVisibility(item.subtitle == null ? View.GONE : View.VISIBLE);
        ImageView icon = view.findViewById(R.id.export_icon);
        // The icon shows for any nonzero image, that is, any entry locked by a licence tier;
        // unlocked entries carry 0.
        icon.setVisibility(item.image == 0 ? View.GONE : View.VISIBLE);
        return view;
    }
}
