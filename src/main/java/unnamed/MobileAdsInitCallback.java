package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Marks Google Mobile Ads (the primary SDK) ready once it has initialized and tells the listener.
 */
public final class MobileAdsInitCallback implements OnInitializationCompleteListener {
    public final AdsInitTask owner;
    public final InitListener listener;

    public MobileAdsInitCallback(AdsInitTask owner, InitListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AppState2.primarySdkReady = true;
        if (listener != null) listener.onInitialized();
    }
}
