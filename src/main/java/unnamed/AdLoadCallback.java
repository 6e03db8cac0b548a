/*
 * Receives the result of an app-open ad load and writes it into the shared AppState2 manager: the
 * loading flag, the ad itself and its load time. A failure clears the ad, logs an analytics event
 * with the error code and may start a new load. A loaded ad gets a full-screen callback that
 * clears it and loads the next one when it is dismissed or fails to show.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.Objects;

public final class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppState2 manager;

    public AdLoadCallback(AppState2 manager) { this.manager = manager; }

    @Override public final void onAdFailedToLoad(LoadAdError ad) {
        manager.loading = false;
        manager.openAd = null;
        Objects.toString(ad);
        AppUtils2.logEvent(AnalyticsTag.params(ad.getCode(), "open_ad", "admob"), "app_ad_failed");
        // A new load starts only when reloading is not disabled and AppState2.shouldRetry accepts
        // this error code.
        if (!manager.reloadDisabled && AppState2.shouldRetry(ad.getCode())) manager.loadAd();
    }

    @Override public final void onAdLoaded(AppOpenAd openAd) {
        manager.loading = false;
        manager.loadTime = new Date().getTime();
        manager.openAd = openAd;
        // Once shown (or failed to show) the ad is used up: the next one is loaded.
        openAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdDismissedFullScreenContent() {
                manager.openAd = null;
                manager.loadAd();
            }

            @Override public void onAdFailedToShowFullScreenContent(AdError error) {
                manager.openAd = null;
                manager.loadAd();
            }
        });
    }
}
