/*
 * Provides the floating text-selection menu for an AEWebView editor. Copy and Select All are
 * always offered, and Cut and Paste are offered only when the view's config is not read-only.
 * Edits run as JavaScript against window.bridge.editor, and each script first checks that the
 * editor exists, so a page without it ignores the call.
 */
package app.editor;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belromex.aeview.AEWebView;

public final class SelectionActionModeCallback extends ActionMode.Callback2 {

    public final AEWebView webView;

    public SelectionActionModeCallback(AEWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Each branch matches an android.R.id value added in onCreateActionMode; any other id
        // finishes the mode and returns false as unhandled.
        int id = item.getItemId();
        if (id == android.R.id.copy) {
            webView.copyToClipboard();
            mode.finish();
            return true;
        }
        
        if (id == android.R.id.cut) {
            webView.copyToClipboard();
            // Copies through the view first, then deletes the page selection by replacing its
            // range with an empty string.
            String js = "if(window.bridge && window.bridge.editor) { " +
                        "window.bridge.editor.session.replace(window.bridge.editor.getSelectionRange(), ''); }";
            webView.evaluateJavascript(js, null);
            mode.finish();
            return true;
        }

        if (id == android.R.id.paste) {
            ClipboardManager cb = (ClipboardManager) webView.context.getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence cbText = null;
            // Only the first clip item is read; with no clip or empty text the editor is
            // untouched, but the mode still finishes.
            if (cb.hasPrimaryClip()) {
                cbText = cb.getPrimaryClip().getItemAt(0).getText();
            }
            
            if (!TextUtils.isEmpty(cbText)) {
                String safeText = cbText.toString();
                webView.lastLanguage = safeText;
                // The inserted text is whatever window.AEJSInterface.pullPendingPaste() returns.
                String js = "if(window.bridge && window.bridge.editor) { " +
                            "  window.bridge.editor.insert(window.AEJSInterface.pullPendingPaste()); }";
                webView.evaluateJavascript(js, null);  
            }
            mode.finish();
            return true;
        }

        if (id == android.R.id.selectAll) {
            // The only branch that skips mode.finish(), so the menu stays open over the new
            // selection.
            String js = "if(window.bridge && window.bridge.editor) { window.bridge.editor.selectAll(); }";
            webView.evaluateJavascript(js, null);
            return true;
        }

        mode.finish();
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // With readOnly true the menu holds just Copy and Select All; returning true lets the mode
        // start.
        boolean config = webView.config.readOnly;
        menu.add(0, android.R.id.copy, 0, android.R.string.copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (!config) {
            menu.add(0, android.R.id.cut, 0, android.R.string.cut).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (!config) {
            menu.add(0, android.R.id.paste, 0, android.R.string.paste).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, android.R.id.selectAll, 0, android.R.string.selectAll).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        webView.actionMode = null;
    }

    @Override
    public final void onGetContentRect(ActionMode mode, View view, Rect outRect) {
        // Fills left, top, right, bottom with cursorRow, cursorColumn, selectionStart and
        // selectionEnd, in that order.
        outRect.set(webView.cursorRow, webView.cursorColumn, webView.selectionStart, webView.selectionEnd);
        String.format("onGetContentRect: left=%d top=%d right=%d bottom=%d",
                webView.cursorRow, webView.cursorColumn, webView.selectionStart, webView.selectionEnd);
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed, so the items from onCreateActionMode
        // stay.
        return false;
    }
}
