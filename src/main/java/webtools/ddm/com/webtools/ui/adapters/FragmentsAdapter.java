/*
 * Backs the app's navigation menu, with one row per Menu constant, each showing a caption from a
 * string array and a matching icon. getItem creates nothing: it looks up a fragment already held
 * by the activity's fragment manager under the position's decimal string as its tag. initFragment
 * builds a new fragment for a position. Captions, icons and enum constants are matched purely by
 * index, so all three must keep the same order.
 */
package webtools.ddm.com.webtools.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.Main;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.ui.fragments.FTPFragment;
import webtools.ddm.com.webtools.ui.fragments.HttpFragment;
import webtools.ddm.com.webtools.ui.fragments.ReachFragment;
import webtools.ddm.com.webtools.ui.fragments.SSHFragment;
import webtools.ddm.com.webtools.ui.fragments.SettingsFragment;
import webtools.ddm.com.webtools.ui.fragments.SourceFragment;
import webtools.ddm.com.webtools.ui.fragments.SpeedFragment;
import webtools.ddm.com.webtools.ui.fragments.TelnetFragment;

public class FragmentsAdapter
    extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Captions come from a resource array and are read by position, so the array needs at least
     * one entry per Menu constant.
     */
    private final List<String> titles;
    private final List<Drawable> icons;
    private final Main mainActivity;

    public FragmentsAdapter(final Main mainActivity) {
        this.mainActivity = mainActivity;
        inflater = LayoutInflater.from(mainActivity);
        titles = Arrays.asList(mainActivity.getResources().getStringArray(R.array.array_captions));
        icons = new ArrayList<>();
        // This order must mirror Menu; for example, index 3 is the speedometer icon for
        // SPEED_TEST.
        for (final Integer i : Arrays.asList(R.mipmap.ic_folder, R.mipmap.ic_reach, R.mipmap.ic_test,
                R.mipmap.ic_speedometer, R.mipmap.ic_code, R.mipmap.ic_ssh, R.mipmap.ic_telnet,
                R.mipmap.ic_settings)) {
            icons.add(ContextCompat.getDrawable(mainActivity, i));
        }
    }

    @Override
    public int getCount() {
        // The row count follows the enum, not the caption or icon lists.
        return Menu.values().length;
    }

    @Override
    public SuperFragment getItem(final int position) {
        // Position 2 is looked up as tag "2"; the method returns null when no fragment with that
        // tag is present.
        final String tag = Integer.toString(position);
        final Fragment result = mainActivity.getSupportFragmentManager().findFragmentByTag(tag);
        if (result != null) {
            return (SuperFragment) result;
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public String getTitle(final int position) {
        return titles.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            holder.menuItem = convertView.findViewById(R.id.text_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is drawn at the start side of the text.
        holder.menuItem.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
        holder.menuItem.setText(titles.get(position));
        return convertView;
    }

    /**
     * Each call creates a new fragment and does not add it to the fragment manager. The position
     * goes through the enum's ordinal, so 2 maps to HTTP and then to HttpFragment. A position
     * outside 0 to 7 throws from values()[position].
     */
    public SuperFragment initFragment(final int position) {
        SuperFragment result = null;
        switch (Menu.values()[position]) {

            case FTP: {
                result = new FTPFragment();
                break;
            }

            case HTTP: {
                result = new HttpFragment();
                break;
            }

            case REACH: {
                result = new ReachFragment();
                break;
            }

            case SPEED_TEST: {
                result = new SpeedFragment();
                break;
            }

            case SSH: {
                result = new SSHFragment();
                break;
            }

            case TELNET: {
                result = new TelnetFragment();
                break;
            }

            case SOURCE: {
                result = new SourceFragment();
                break;
            }

            case SETTINGS: {
                result = new SettingsFragment();
                break;
            }

            default: {
                break;
            }
        }
        return result;
    }

    private static class ViewHolder {

        private TextView menuItem;
    }

    /**
     * The declaration order fixes each entry's menu position and must match the caption array and
     * icon list.
     */
    public enum Menu {
        FTP, REACH, HTTP, SPEED_TEST, SOURCE, SSH, TELNET, SETTINGS
    }
}
