/*
 * Handles the outcome of a rewarded ad load for AdManager. On success, the ad is cached, the
 * failure counter and pending flag are reset, and a FullScreenCallback with index 2 is attached.
 * On failure, the code either calls loadYandexRewarded, passes an ActionRunnable to a_2.j, or
 * falls back to checkConsent.
 */
package ads.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Objects;

import tasks.ActionRunnable;

import webtools.ddm.com.webtools.extensions.AdManager;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdManager adManager;

    public RewardedLoadCallback(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Objects.toString(error);
        AdManager manager = this.adManager;
        manager.rewardedAd = null;
        int code = error.getCode();
        // Error codes 3, 0, 9 and 2 go to loadYandexRewarded and return without touching the retry
        // count.
        if (code == 3 || code == 0 || code == 9 || code == 2) {
            AdManager.loadYandexRewarded(manager);
            return;
        }
        // This path counts in interstitialRetries with a limit of 2. Counts 0 and 1 become 1 and 2
        // and hand off an ActionRunnable with index 6 and 5000L. A later failure at count 2 calls
        // checkConsent.
        int retries = manager.interstitialRetries;
        if (retries < 2) {
            manager.interstitialRetries = retries + 1;
            androidx.appcompat.widget.a_2.j(new ActionRunnable(this, 6), 5000L);
        } else {
            manager.checkConsent();
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        AdManager manager = this.adManager;
        manager.interstitialRetries = 0;
        // A loaded rewarded ad satisfies any pending request, so the flag is cleared here as well
        // as on dismissal.
        manager.adRequestPending = false;
        manager.rewardedAd = ad;
        ad.setFullScreenContentCallback(new FullScreenCallback(this, 2));
    }
}
