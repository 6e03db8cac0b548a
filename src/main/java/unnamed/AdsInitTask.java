package unnamed;

import com.google.android.gms.ads.MobileAds;
import com.yandex.mobile.ads.common.YandexAds;

/**
 * Starts an ad SDK off the main thread for MainActivity (moved here from the merged
 * DispatchRunnable2). Kind 4: Google Mobile Ads, kind 5: Yandex Mobile Ads; target is the
 * AppState2 whose context starts them, payload the InitListener told when the SDK is ready.
 */
public final class AdsInitTask implements Runnable {
    public final byte kind;
    public final Object payload;
    public final Object target;

    public AdsInitTask(byte kind, Object target, Object payload, boolean record) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                try {
                    MobileAds.initialize(((AppState2) this.target).context, new MobileAdsInitCallback(this, (InitListener) this.payload));
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 5:
                try {
                    YandexAds.initialize(((AppState2) this.target).context, new ListenerWrapper(this, (InitListener) this.payload, (byte) 2));
                    return;
                } catch (Exception unused3) {
                    return;
                }
            default:
                throw new IllegalArgumentException("AdsInitTask kind " + kind);
        }
    }
}
