// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which cannot
// reach Google ad servers here: nothing is loaded or shown, and every load reports a failure.
// Initialization completes at once with no adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) return;
        listener.onInitializationComplete(new InitializationStatus() {
            @Override
            public Map<String, Object> getAdapterStatusMap() {
                return Collections.emptyMap();
            }
        });
    }
}
