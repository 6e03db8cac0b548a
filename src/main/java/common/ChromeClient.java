package common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import webtools.ddm.com.webtools.ui.Browser;

/**
 * Lost chrome client of the older Browser screen, written from its callers (kind 0): shows the
 * page's load progress.
 */
public final class ChromeClient extends WebChromeClient {

    public final Browser browser;
    public final int kind;

    public ChromeClient(Browser browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        browser.progressIndicator.setProgress(progress);
    }
}
