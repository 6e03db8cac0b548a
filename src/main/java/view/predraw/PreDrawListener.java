/*
 * Pre-draw callback that forwards to a static handler chosen by type, casting the stored target to
 * that handler's parameter type; any type other than 0 or 1 uses gu2.a, and the handler's result
 * decides whether drawing proceeds.
 */
package view.predraw;

import android.view.ViewTreeObserver;

import callback.PreDrawAction;

import com.vungle.ads.internal.i_2;
import com.yandex.div.core.view.OnPreDrawListeners;

import yads.gu2;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final int type;
    public final Object target;

    public PreDrawListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        switch (type) {
            case 0:
                return OnPreDrawListeners.a((PreDrawAction) target);
            case 1:
                return i_2.a((i_2) target);
            default:
                return gu2.a((gu2) target);
        }
    }
}
