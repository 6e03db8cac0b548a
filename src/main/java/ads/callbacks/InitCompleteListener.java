/*
 * Runs when the mobile ads SDK reports initialization complete and starts loading each format
 * listed in adTypes, in the order rewarded, app-open, interstitial. The app-open load is issued
 * directly here, and only when AdPolicy allows open_ad and the user is not ad-free. The rewarded
 * and interstitial loads are delegated to AdManager's static loaders.
 */
package ads.callbacks;

import adconfig.AdPolicy;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

import app.webview.AppUtils;

import webtools.ddm.com.webtools.extensions.AdManager;

public final class InitCompleteListener implements OnInitializationCompleteListener {
    public final AdManager adManager;
    /**
     * Raw list expected to hold AdType values; BANNER entries are not acted on here.
     */
    public final List adTypes;

    public InitCompleteListener(AdManager adManager, List adTypes) {
        this.adManager = adManager;
        this.adTypes = adTypes;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        AdType rewarded = AdType.REWARDED;
        AdManager manager = this.adManager;
        if (this.adTypes.contains(rewarded)) {
            AdManager.loadRewarded(manager);
        }
        if (this.adTypes.contains(AdType.OPEN_AD) && AdPolicy.isAllowed("open_ad") && !AppUtils.isAdFree()) {
            // The result arrives in AppOpenLoadCallback, which stores the ad on this same manager.
            AppOpenAd.load(manager.activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new AppOpenLoadCallback(manager));
        }
        if (this.adTypes.contains(AdType.INTERSTITIAL)) {
            AdManager.loadInterstitial(manager);
        }
    }
}
