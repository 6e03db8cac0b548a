/*
 * Runs the action picked from a browser long-press menu against one URL fixed at construction. The
 * item id selects the action: copying, sharing, downloading, loading in the web view, mail, map
 * and dial intents, the page-source tool, or loading the address. An empty URL or any exception
 * from an action ends in an error toast instead. Every click is reported as handled.
 */
package common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.URLUtil;

import unnamed.AppUtils2;
import unnamed.PageSource;
import unnamed.ToastUtils;
import unnamed.ToolLauncher;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.Browser;

/**
 * Lost listener class of the older Browser screen, written from its callers: the long-press menu
 * (kind 0). Item ids: 0 copy URL, 1 share URL, 2 save image, 3 view image, 4 mail, 5 map, 6 call,
 * 7 page source, 8 open link.
 */
public final class BrowserLinkMenuListener implements MenuItem.OnMenuItemClickListener {

    public final int kind;
    public final Browser browser;
    public final String url;

    public BrowserLinkMenuListener(int kind, Browser browser, String url) {
        this.kind = kind;
        this.browser = browser;
        this.url = url;
    }

    /** Strips a scheme prefix such as "tel:" that WebView leaves on hit results. */
    private static String withoutPrefix(String value, String prefix) {
        // The match ignores case, so "TEL:555" with prefix "tel:" yields "555", and callers re-add
        // the prefix exactly once; a value without the prefix is returned as is.
        return value.regionMatches(true, 0, prefix, 0, prefix.length()) ? value.substring(prefix.length()) : value;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // TextUtils.isEmpty also covers null, so no action ever runs with a null or blank URL.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(browser.getString(R.string.app_error));
            return true;
        }
        try {
            switch (item.getItemId()) {
                case 0:
                    AppUtils2.copyToClipboard(browser, url, true);
                    break;
                case 1: {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, url);
                    browser.startActivity(Intent.createChooser(send, browser.getString(R.string.app_share)));
                    break;
                }
                case 2: {
                    // DownloadManager.Request rejects URIs that are not http or https with an
                    // exception, which the catch below turns into the error toast.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    // With no content disposition or MIME type given, the file name is guessed
                    // from the URL path alone.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    ((DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    ToastUtils.show(browser.getString(R.string.app_download_started));
                    break;
                }
                case 3:
                    // The web view may not exist yet, in which case "view image" does nothing.
                    if (browser.webView != null) {
                        browser.webView.loadUrl(url);
                    }
                    break;
                case 4:
                    browser.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + withoutPrefix(url, "mailto:"))));
                    break;
                case 5:
                    // Uri.encode escapes the query, so "1 Main St" becomes "1%20Main%20St" after
                    // the geo prefix.
                    browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(withoutPrefix(url, "geo:0,0?q=")))));
                    break;
                case 6:
                    browser.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + withoutPrefix(url, "tel:"))));
                    break;
                case 7:
                    ToolLauncher.openTool(browser, PageSource.SOURCE, url);
                    break;
                // Id 8 and any unlisted id fall here.
                default:
                    browser.loadAddress(url);
                    break;
            }
        } catch (Exception e) {
            ToastUtils.show(browser.getString(R.string.app_error));
        }
        return true;
    }
}
