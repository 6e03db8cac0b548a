// Stand-in for the Appodeal SDK's banner view (com.appodeal.ads.BannerView), which needs the Appodeal
// ad network. It is an empty container: no ad is loaded or shown.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
