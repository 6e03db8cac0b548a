/*
 * Forwards a platform back-invoked event to one of several targets, with type choosing both the
 * handler and the cast applied to target.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.vungle.ads.internal.embeddedbrowser.EmbeddedBrowserActivity;

public final class BackInvokeCallback implements OnBackInvokedCallback {
    public final byte type;
    public final Object target;

    public final void onBackInvoked() {
        // Types 0 to 5 each name a handler, and every other value reaches the default. A target of
        // the wrong class fails with ClassCastException only when the callback is invoked.
        switch (this.type) {
            case 0: ((ActivityDelegate) this.target).handleBack(); return;
            case 1: EmbeddedBrowserActivity.a((EmbeddedBrowserActivity) this.target); return;
            case 2: ((BackDispatcher) this.target).onBack(); return;
            case 3: ((BackHandlerHost) this.target).onBack(); return;
            case 4: ((BackRunnable) this.target).run(); return;
            case 5: com.vungle.ads.internal.ui.l.b((com.vungle.ads.internal.ui.l) this.target); return;
            default: yads.x84.a((yads.x84) this.target); return;
        }
    }

    public BackInvokeCallback(Object target, byte type) {
        this.type = type;
        this.target = target;
    }
}
