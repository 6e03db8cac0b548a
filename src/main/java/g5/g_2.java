package g5;

import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import webtools.ddm.com.webtools.ui.Browser;

/**
 * Lost listener class of the older Browser screen, written from its callers: kind 10 opens the
 * picked suggestion of the Browser's search box.
 */
public final class g_2 implements SearchView.OnSuggestionListener {

    public final int kind;
    public final Browser browser;
    public final AutoCompleteTextView text;
    public final boolean flag;

    public g_2(int kind, Browser browser, AutoCompleteTextView text, boolean flag) {
        this.kind = kind;
        this.browser = browser;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        browser.loadAddress(String.valueOf(text.getAdapter().getItem(position)));
        return true;
    }
}
