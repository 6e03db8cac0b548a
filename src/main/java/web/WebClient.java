package web;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.ToastUtils;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.Browser;

/**
 * Lost WebView client of the older Browser screen, written from its callers (kind 1): keeps the
 * loading flag and the progress bar, and reports load errors.
 */
public final class WebClient extends WebViewClient {

    public final Browser browser;
    public final int kind;

    public WebClient(Browser browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        browser.loading = true;
        browser.progressIndicator.setProgress(0);
        browser.progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        browser.loading = false;
        browser.progressIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String url) {
        if (!TextUtils.isEmpty(description)) {
            ToastUtils.show(browser.getString(R.string.app_error) + "\n" + description + "\nURL: " + url);
        }
    }
}
