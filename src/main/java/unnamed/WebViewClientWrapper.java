package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Wraps the WebViewClient of an editor page: every call goes on to the original client, and once
 * the page has finished loading the listener is told (after delayMillis) that the page is ready
 * to receive its content.
 */
public final class WebViewClientWrapper extends WebViewClient {

    /** Told when the wrapped page becomes ready (true) or starts loading again (false). */
    public interface PageListener {
        void onVisibilityChanged(boolean visible);
    }

    public final WebViewClient original;
    public final Object editorView;
    public final WebView webView;
    public final long delayMillis;
    public final int flags;
    public final PageListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public WebViewClientWrapper(WebViewClient original, Object editorView, WebView webView, long delayMillis, int flags, PageListener listener) {
        this.original = original != null ? original : new WebViewClient();
        this.editorView = editorView;
        this.webView = webView;
        this.delayMillis = delayMillis;
        this.flags = flags;
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        original.onPageStarted(view, url, favicon);
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        original.onPageFinished(view, url);
        if (listener != null) {
            handler.postDelayed(() -> listener.onVisibilityChanged(true), Math.max(0L, delayMillis));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return original.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return original.shouldInterceptRequest(view, request);
    }
}
