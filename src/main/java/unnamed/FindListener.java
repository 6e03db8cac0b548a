package unnamed;

import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import webtools.ddm.com.webtools.R;

/**
 * Shows the number of in-page matches of the Browser's WebView as the action bar subtitle once the
 * WebView has counted them.
 */
public final class FindListener implements WebView.FindListener {
    public final BrowserFragment fragment;

    public FindListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (!isDoneCounting || !fragment.isAttached()) {
            return;
        }
        ActionBar actionBar = fragment.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(fragment.getStringRes(R.string.app_found_count).replace("%d", Integer.toString(numberOfMatches)));
        }
    }
}
