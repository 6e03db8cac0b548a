/*
 * A global layout listener that, on each layout pass, forwards its target to one of three static
 * handlers selected by kind.
 */
package view;

import android.view.ViewTreeObserver;

import com.quarilin.ads.nativeads.CustomizableMediaView;
import com.vungle.ads.internal.ui.view.f_2;
import com.yandex.div.core.view2.AccessibilityListDelegate;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public ViewLayoutListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Kind 0 needs an AccessibilityListDelegate, kind 1 needs an f_2, and any other value
        // needs a CustomizableMediaView. The cast fails during layout if target does not match its
        // kind.
        switch (this.kind) {
            case 0:
                AccessibilityListDelegate.a((AccessibilityListDelegate) this.target);
                return;
            case 1:
                f_2.b((f_2) this.target);
                return;
            default:
                CustomizableMediaView.b((CustomizableMediaView) this.target);
                return;
        }
    }
}
