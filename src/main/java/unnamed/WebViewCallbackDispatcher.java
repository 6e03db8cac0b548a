/*
 * Forwards a received web-view value to a static handler chosen by type, fixed at construction:
 * types 0, 1 and 2 each pick one handler and any other type the last. The value is always cast to
 * String and target to the class its handler expects, so the target passed to the constructor must
 * match the type.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.caltalia.sdk.internal.presentation.figma.FigmaWebViewActivity;
import com.caltalia.sdk.internal.presentation.rule.RuleWebViewActivity;

public final class WebViewCallbackDispatcher implements ValueCallback {

    public final byte type;

    public final Object target;

    public WebViewCallbackDispatcher(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onReceiveValue(Object payload) {
        switch (type) {
            case 0:
                FigmaWebViewActivity.w((FigmaWebViewActivity) target,
                        (String) payload);
                break;
            case 1:
                RuleWebViewActivity.v((RuleWebViewActivity) target,
                        (String) payload);
                break;
            case 2:
                RuleWebViewActivity.r((xy0) target, (String) payload);
                break;
            default:
                ((com.applovin.impl.x4) target).b((String) payload);
        }
    }
}
