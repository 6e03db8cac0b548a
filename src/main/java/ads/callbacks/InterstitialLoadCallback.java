/*
 * Handles the outcome of an interstitial ad load for AdManager. On success, the ad is cached, the
 * failure counter is reset and a FullScreenCallback with index 0 is attached. On failure, the code
 * either calls loadYandexInterstitial, passes an ActionRunnable to a_2.j, or falls back to
 * checkConsent.
 */
package ads.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

import tasks.ActionRunnable;

import webtools.ddm.com.webtools.extensions.AdManager;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager adManager;

    public InterstitialLoadCallback(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Objects.toString(error);
        AdManager manager = this.adManager;
        manager.interstitialAd = null;
        int code = error.getCode();
        // Error codes 3, 0, 9 and 2 go to loadYandexInterstitial and return without touching the
        // retry count.
        if (code == 3 || code == 0 || code == 9 || code == 2) {
            AdManager.loadYandexInterstitial(manager);
            return;
        }
        // This path counts in bannerRetries with a limit of 2. Counts 0 and 1 become 1 and 2 and
        // hand off an ActionRunnable with index 4 and 5000L. A later failure at count 2 calls
        // checkConsent instead.
        int retries = manager.bannerRetries;
        if (retries < 2) {
            manager.bannerRetries = retries + 1;
            androidx.appcompat.widget.a_2.j(new ActionRunnable(this, 4), 5000L);
        } else {
            manager.checkConsent();
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        AdManager manager = this.adManager;
        // Resetting the counter lets later failures get their two retries again.
        manager.bannerRetries = 0;
        manager.interstitialAd = ad;
        ad.setFullScreenContentCallback(new FullScreenCallback(this, 0));
    }
}
