// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which cannot reach
// Yandex's ad servers here. Initialization completes at once; no ad is ever loaded.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class YandexAds {
    private YandexAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) listener.onInitializationCompleted();
    }
}
