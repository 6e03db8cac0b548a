/*
 * Feeds a ViewPager from a list of prebuilt PageEntry views. instantiateItem adds a page's own
 * view to the container and returns that view as the page key, isViewFromObject matches keys by
 * identity, and destroyItem removes the view again.
 */
package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class PageAdapter extends PagerAdapter {

    public final ArrayList<PageEntry> pages;

    public PageAdapter(ArrayList<PageEntry> pages) {
        // The list is held by reference, so after changing it the pager sees the change only once
        // notifyDataSetChanged is called.
        this.pages = pages;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View view = pages.get(position).view;
        container.addView(view);
        return view;
    }

}
