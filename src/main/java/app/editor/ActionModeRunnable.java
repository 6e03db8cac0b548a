/*
 * Carries one UI-thread step that the JavaScript bridge posts, chosen by mode: 0 hides the loading
 * view, 1 shows or refreshes the floating selection menu, and any other value closes it. Bridge
 * methods are called off the UI thread, so they post this runnable to the view's handler rather
 * than touching views themselves.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.view.ActionMode;
import android.view.View;

import com.belromex.aeview.AEWebView;

public final class ActionModeRunnable implements Runnable {

    public final int mode;
    public final EditorJsBridge target;

    public ActionModeRunnable(EditorJsBridge bridge, int mode) {
        this.mode = mode;
        this.target = bridge;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.webView.loadingView.setVisibility(View.GONE);
                return;
            case 1:
                AEWebView context = this.target.webView;
                // Skips the menu when the view is detached or its activity is finishing or
                // destroyed, since there is then no live window to show it in.
                if (context.isAttachedToWindow()) {
                    Context mCtx = context.context;
                    if (mCtx instanceof Activity) {
                        Activity activity = (Activity) mCtx;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                    }
                    try {
                        ActionMode mActionMode = context.actionMode;
                        // An open menu is only invalidated so it redraws; otherwise a new floating
                        // mode is started with jsHelper as its callback and stored so later steps
                        // can find it.
                        if (mActionMode != null) {
                            mActionMode.invalidate();
                        } else {
                            context.actionMode = context.startActionMode(context.jsHelper, ActionMode.TYPE_FLOATING);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                return;
            default:
                AEWebView mEditorTarget = this.target.webView;
                ActionMode mMode = mEditorTarget.actionMode;
                if (mMode != null) {
                    mMode.finish();
                    // Clearing the field lets the next mode-1 step start a fresh menu rather than
                    // invalidate one that has already finished.
                    mEditorTarget.actionMode = null;
                }
                return;
        }
    }
}
