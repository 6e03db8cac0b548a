/*
 * Adapts a JavaScript evaluation result to a TextCallback. It passes on the view's pendingText
 * rather than the value the script returned, so the callback gets the text the bridge stored most
 * recently.
 */
package app.editor;

import android.webkit.ValueCallback;

import com.belromex.aeview.AEWebView;

public final class JsValueCallback implements ValueCallback {

    public final AEWebView webView;
    public final TextCallback callback;

    public JsValueCallback(AEWebView webView, TextCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        String text;
        text = webView.pendingText;
        callback.accept(text);
    }
}
