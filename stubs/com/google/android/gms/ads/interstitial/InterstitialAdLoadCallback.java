// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which cannot
// reach Google ad servers here: nothing is loaded or shown, and every load reports a failure.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
