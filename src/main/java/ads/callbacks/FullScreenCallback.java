/*
 * Reacts to full-screen ad events for interstitial, app-open and rewarded ads, choosing the format
 * by the adType index given at construction. Clicks and impressions are logged with the format's
 * name and admob as source, then recorded with AdPolicy. Dismissals and show failures clear the
 * manager's cached ad. Interstitial and rewarded dismissals then start a new load, while the open
 * ad only resets its showing flag. Each branch reaches the AdManager through the load callback
 * that registered this object.
 */
package ads.callbacks;

import adconfig.AdPolicy;

import analytics.AdEventParams;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Objects;

import app.webview.AppUtils;

import webtools.ddm.com.webtools.extensions.AdManager;

public final class FullScreenCallback extends FullScreenContentCallback {
    /**
     * 0 means interstitial and 1 means open ad; any other value is handled as rewarded, and
     * RewardedLoadCallback passes 2.
     */
    public final int adType;
    /**
     * Must be the load callback class matching adType, because each branch casts it; a mismatch
     * throws ClassCastException.
     */
    public final AdLoadCallback callback;

    public FullScreenCallback(AdLoadCallback callback, int index) {
        this.adType = index;
        this.callback = callback;
    }

    /**
     * Sends an app_click event for the format, then records the click in AdPolicy under the same
     * name.
     */
    @Override
    public final void onAdClicked() {
        switch (this.adType) {
            case 0 -> {
                AppUtils.logEvent(AdEventParams.create("interstitial", "admob"), "app_click");
                AdPolicy.recordClick("interstitial");
            }
            case 1 -> {
                AppUtils.logEvent(AdEventParams.create("open_ad", "admob"), "app_click");
                AdPolicy.recordClick("open_ad");
            }
            default -> {
                AppUtils.logEvent(AdEventParams.create("rewarded", "admob"), "app_click");
                AdPolicy.recordClick("rewarded");
            }
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // The cached ad is cleared before the reload, so a dismissed ad is not kept for another
        // show.
        switch (this.adType) {
            case 0 -> {
                AdManager manager = ((InterstitialLoadCallback) callback).adManager;
                manager.interstitialAd = null;
                AdManager.loadInterstitial(manager);
            }
            // The open ad is not reloaded here; only the showing flag is reset.
            case 1 -> ((AppOpenLoadCallback) callback).adManager.openAdShowing = false;
            default -> {
                AdManager manager = ((RewardedLoadCallback) callback).adManager;
                manager.rewardedAd = null;
                AdManager.loadRewarded(manager);
                // Clears the pending-request flag once the rewarded ad has been dismissed.
                if (manager.adRequestPending) {
                    manager.adRequestPending = false;
                }
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        // A failed show drops the cached ad and calls checkConsent instead of reloading directly.
        switch (this.adType) {
            case 0 -> {
                AdManager manager = ((InterstitialLoadCallback) callback).adManager;
                manager.interstitialAd = null;
                manager.checkConsent();
            }
            case 1 -> ((AppOpenLoadCallback) callback).adManager.openAdShowing = false;
            default -> {
                Objects.toString(error);
                AdManager manager = ((RewardedLoadCallback) callback).adManager;
                manager.rewardedAd = null;
                manager.checkConsent();
            }
        }
    }

    @Override
    public final void onAdImpression() {
        // Sends an app_impression event for the format, then records the impression in AdPolicy
        // under the same name.
        switch (this.adType) {
            case 0 -> {
                AppUtils.logEvent(AdEventParams.create("interstitial", "admob"), "app_impression");
                AdPolicy.recordImpression("interstitial");
            }
            case 1 -> {
                AppUtils.logEvent(AdEventParams.create("open_ad", "admob"), "app_impression");
                AdPolicy.recordImpression("open_ad");
            }
            default -> {
                AppUtils.logEvent(AdEventParams.create("rewarded", "admob"), "app_impression");
                AdPolicy.recordImpression("rewarded");
            }
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Once shown, interstitial and rewarded ads call checkConsent; the open ad branch does
        // nothing.
        switch (this.adType) {
            case 0 -> ((InterstitialLoadCallback) callback).adManager.checkConsent();
            case 1 -> {
            }
            default -> ((RewardedLoadCallback) callback).adManager.checkConsent();
        }
    }
}
