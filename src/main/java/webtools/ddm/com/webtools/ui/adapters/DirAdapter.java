/*
 * Lists local File entries, one row each with name, last-modified time, a size or child count, and
 * a file or folder icon. Rows are inflated once from R.layout.dir_item and reused through a
 * ViewHolder kept in the row's tag, so getView only rebinds text and icon on recycled rows. The
 * constructor passes no list, so the adapter starts empty and its items are supplied through
 * ArrayAdapter's own methods.
 */
package webtools.ddm.com.webtools.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belromex.dirdialog.DirDialogUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import webtools.ddm.com.webtools.R;

public class DirAdapter
        extends ArrayAdapter<File> {

    private final LayoutInflater inflater;

    public DirAdapter(final Context context) {
        super(context, R.layout.dir_item);
        // Inflater obtained once here so getView does not look it up for every row.
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final File item = getItem(position);
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag; only a fresh row is inflated
        // and has its child views looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dir_item, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.dir_fn);
            holder.size = convertView.findViewById(R.id.dir_fsize);
            holder.time = convertView.findViewById(R.id.dir_ftime);
            holder.icon = convertView.findViewById(R.id.dir_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {
            holder.name.setText(item.getName());
            // Short date and short time style in the device's default locale; File.lastModified
            // gives 0 for a missing file, which formats as the epoch.
            holder.time.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                    .format(new Date(item.lastModified())));
            if (!item.isDirectory()) {
                holder.size.setText(DirDialogUtils.formatSize(item.length()));
            } else {
                // For a directory the size column shows its child count, e.g. a folder with 5
                // entries gives the app_items text followed by ": 5"; listFiles returns null when
                // the directory cannot be listed, which shows as 0. Locale.US fixes the digit
                // format.
                holder.size.setText(String.format(Locale.US, "%s: %d", getContext().getString(R.string.app_items),
                        item.listFiles() != null ? item.listFiles().length : 0));
            }
            // The icon is chosen on every bind because a recycled row may still show the other
            // kind.
            Drawable folder = ContextCompat.getDrawable(getContext(), R.mipmap.ic_file);
            if (item.isDirectory()) {
                folder = ContextCompat.getDrawable(getContext(), R.mipmap.ic_folder);
            }
            holder.icon.setImageDrawable(folder);
        }
        return convertView;
    }

    private static class ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView size;
        private TextView time;
    }
}
