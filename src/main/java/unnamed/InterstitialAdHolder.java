/*
 * Tracks a single interstitial load result. Each callback reports to the matching listener only
 * when both the ad handle and the AdHolder are set, and then clears all three fields, so a later
 * callback for the same load returns without effect.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Holds a pending interstitial load and clears its state after reporting success or failure.
 */
public final class InterstitialAdHolder extends AdLoadListener {
    public InterstitialAdHandle interstitialAd;
    public AdHolder callback;
    public String adUnitId;

    @Override
    public final void onAdFailedToLoad(zze error) {
        AdHolder callback = this.callback;
        if (interstitialAd == null || callback == null) {
            return;
        }
        // The error text and the ad unit go to AdLog before the failure listener is told; the
        // builder's capacity is sized from both.
        String cause = error.u().toString();
        String unitId = adUnitId;
        AdLog.log(new StringBuilder(57 + cause.length() + String.valueOf(unitId).length())
                .append("Failed to load interstitial ad with error: ")
                .append(cause)
                .append(" for ad unit: ")
                .append(unitId)
                .toString());
        ((AdFailureListener) callback.failureListener).onAdFailed(error);
        interstitialAd = null;
        this.callback = null;
        adUnitId = null;
    }

    @Override
    public final void onAdLoaded() {
        AdHolder callback = this.callback;
        InterstitialAdHandle interstitialAd = this.interstitialAd;
        if (interstitialAd == null || callback == null) {
            return;
        }
        ((AdLoadedListener) callback.successListener).onAdLoaded(interstitialAd);
        this.interstitialAd = null;
        this.callback = null;
        adUnitId = null;
    }
}
