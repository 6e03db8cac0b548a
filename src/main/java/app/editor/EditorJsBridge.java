/*
 * Exposes methods to page JavaScript that move data between the editor page and its AEWebView.
 * Calls from the page store text, selection bounds and undo state in the view's fields. Calls that
 * touch views post an ActionModeRunnable to the view's handler. Each pull method hands the page
 * one pending value and clears its field, so a value is taken once and an empty string means
 * nothing is pending.
 */
package app.editor;

import android.webkit.JavascriptInterface;

import com.belromex.aeview.AEWebView;

public final class EditorJsBridge {

    public final AEWebView webView;

    public EditorJsBridge(AEWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void getInput(String s) {
        this.webView.pendingText = s;
    }

    @JavascriptInterface
    public void hideActionMode() {
        // Mode 2 closes any open selection menu; posting is needed because bridge calls do not
        // arrive on the UI thread.
        this.webView.handler.post(new ActionModeRunnable(this, 2));
    }

    @JavascriptInterface
    public void onSelectionChange(boolean hasSelection, String str) {
        this.webView.content = str;
    }

    @JavascriptInterface
    public void onTextChanged(String s) {
        this.webView.pendingText = s;
        this.webView.onPageTextChanged(s);
    }

    @JavascriptInterface
    public void onUndoState(boolean canUndo, boolean canRedo) {
        this.webView.onPageUndoState(canUndo, canRedo);
    }

    @JavascriptInterface
    public void onTextLoaded(String s) {
        this.webView.pendingText = s;
        // The loading view is hidden only when one exists, since mode 0 dereferences it without a
        // check.
        if (this.webView.loadingView != null) {
            webView.handler.post(new ActionModeRunnable(this, 0));
        }
    }

    @JavascriptInterface
    public String pullPendingFile() {
        // Read then clear: a second call before the field is set again returns an empty string.
        String s = this.webView.lastMode;
        webView.lastMode = null;
        return s != null ? s : "";
    }

    @JavascriptInterface
    public String pullPendingHighlightFile() {
        String s = this.webView.highlightFile;
        webView.highlightFile = null;
        return s != null ? s : "";
    }

    @JavascriptInterface
    public String pullPendingPaste() {
        String s = this.webView.lastLanguage;
        webView.lastLanguage = null;
        return s != null ? s : "";
    }

    @JavascriptInterface
    public String pullPendingSearch() {
        String s = this.webView.searchQuery;
        webView.searchQuery = null;
        return s != null ? s : "";
    }

    @JavascriptInterface
    public String pullPendingText() {
        String s = this.webView.pendingMode;
        webView.pendingMode = null;
        return s != null ? s : "";
    }

    /**
     * The page passes row, column, start and end; the action mode callback later uses the second
     * and first as left and top and the third and fourth as right and bottom of its content rect.
     */
    @JavascriptInterface
    public void setSelectionBounds(int i, int i2, int i3, int i4) {
        webView.cursorRow = i;
        webView.cursorColumn = i2;
        webView.selectionStart = i3;
        webView.selectionEnd = i4;
    }

    @JavascriptInterface
    public void showActionMode() {
        // Without jsHelper there is no callback to start the floating menu with, so the request is
        // dropped.
        if (this.webView.jsHelper == null) return;
        webView.handler.post(new ActionModeRunnable(this, 1));
    }
}
