/*
 * Serves a fixed list of ready-made views as pager pages, each with a title. The page object for
 * each position is the view itself, so instantiateItem adds it to the container and destroyItem
 * removes it again.
 */
package webtools.ddm.com.webtools.ui.adapters;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabViewAdapter extends PagerAdapter {

    private final List<TabHolder> views;

    public TabViewAdapter(final List<TabHolder> tabs) {
        views = tabs;
    }

    @Override public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        container.removeView((View) object);
    }

    @Override public int getCount() {
        return views.size();
    }

    @Override public CharSequence getPageTitle(final int position) {
        return views.get(position).title;
    }

    @NonNull @Override public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        // The same View is reused each time, so it must have been removed by destroyItem before it
        // is added again.
        final View view = views.get(position).view;
        container.addView(view);
        return view;
    }

    @Override public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // A plain identity check works because instantiateItem returns the view itself.
        return view == object;
    }

    public static class TabHolder {
        public final String title;
        public final View view;

        public TabHolder(final String title, final View view) {
            this.title = title;
            this.view = view;
        }
    }
}
