// Stand-in for the Yandex Mobile Ads SDK's InitializationListener (see YandexAds).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
