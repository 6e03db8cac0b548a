package unnamed;

import java.util.List;

/**
 * First ad load of one SDK for the main screen: kind 0 Google Mobile Ads (the app-open ad), kind 1
 * Yandex Mobile Ads. Run at once when the SDK is ready, or as its InitListener after it has
 * initialized.
 */
public final class AdLoadTask implements Runnable, InitListener {
    public final AppState2 ads;
    public final List<AdManager> adTypes;
    public final byte kind;

    public AdLoadTask(AppState2 ads, List<AdManager> adTypes, byte kind) {
        this.ads = ads;
        this.adTypes = adTypes;
        this.kind = kind;
    }

    @Override
    public void onInitialized() {
        ads.handler.post(this);
    }

    @Override
    public void run() {
        // No ads over the premium screen and none for premium users.
        if (AppState2.I || AppUtils2.isAdFree() || !AppUtils2.isAlive(ads.activity)) return;
        switch (kind) {
            case 0:
                if (adTypes.contains(AdManager.OPEN_AD)) ads.loadAd();
                return;
            case 1:
                // Yandex serves the rewarded and interstitial formats, which the main screen does
                // not enable; the SDK is only initialized.
                return;
            default:
                throw new IllegalArgumentException("AdLoadTask kind " + kind);
        }
    }
}
