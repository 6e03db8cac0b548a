/*
 * Receives the result of an app-open ad load and stores it on the shared AdManager. A failure
 * clears the cached ad. A success records the ad and its load time, and attaches a full-screen
 * callback.
 */
package ads.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.Objects;

import webtools.ddm.com.webtools.extensions.AdManager;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager adManager;

    public AppOpenLoadCallback(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        this.adManager.appOpenAd = null;
        Objects.toString(error);
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        // Epoch milliseconds at load, kept in appOpenLoadTime next to the ad.
        long time = new Date().getTime();
        AdManager manager = this.adManager;
        manager.appOpenLoadTime = time;
        manager.appOpenAd = ad;
        // Index 1 makes FullScreenCallback treat this as an open ad and cast its callback back to
        // AppOpenLoadCallback.
        ad.setFullScreenContentCallback(new FullScreenCallback(this, 1));
    }
}
