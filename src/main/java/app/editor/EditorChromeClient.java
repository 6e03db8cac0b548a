/*
 * One chrome client class serves two owners, chosen by kind: 0 means the owner is an AEWebView,
 * and any other value means a BrowserFragment. Page load progress goes to the progress bar of
 * whichever owner it is, when it has one. Titles reach the fragment only for kind 1. Console
 * messages are only intercepted for kind 0.
 */
package app.editor;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.BrowserFragment;

import com.belromex.aeview.AEWebView;

import webtools.ddm.com.webtools.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class EditorChromeClient extends WebChromeClient {

    /**
     * The owner is cast according to kind, so pairing a kind with the wrong owner type throws
     * ClassCastException on the first callback.
     */
    public final int kind;
    public final Object owner;

    public EditorChromeClient(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        switch (this.kind) {
            case 0:
                if (consoleMessage != null) {
                    consoleMessage.message();
                }
                // Returning false marks the message as not handled, so the WebView's default
                // console handling still applies.
                return false;
            default:
                return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        switch (this.kind) {
            case 0:
                LinearProgressIndicator progressBar = ((AEWebView) this.owner).progressBar;
                // A null bar means there is nowhere to show progress, and the update is dropped.
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    return;
                }
                return;
            default:
                LinearProgressIndicator progressBar2 = ((BrowserFragment) this.owner).progressBar;
                if (progressBar2 != null) {
                    progressBar2.setProgress(progress);
                    return;
                }
                return;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        switch (this.kind) {
            // Only kind 1 forwards the title to the BrowserFragment; every other kind falls back
            // to the default behaviour.
            case 1:
                ((BrowserFragment) this.owner).setPageTitle(title);
                return;
            default:
                super.onReceivedTitle(view, title);
                return;
        }
    }
}
