/*
 * Supplies the three ways an AdClientCall can produce an ad manager. It can go through an
 * AdCreator interface or through the factory's remote creator. It can also fall back to a no-op
 * manager after logging "interstitial".
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzr;

import java.util.Objects;

public final class InterstitialAdCreator extends AdClientCall {

    public final zzr adSize;
    public final AdClientFactory adsFactory;
    public final String adUnitId;
    public final LocalQueryService adRequest;
    public final Context context;

    public InterstitialAdCreator(AdClientFactory adsFactory, Context context, zzr adSize, String adUnitId, LocalQueryService adRequest) {
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        // Only the factory is null-checked; the other arguments are stored as given.
        this.adsFactory = Objects.requireNonNull(adsFactory);
    }

    @Override
    public final Object createFallback() {
        AdClientFactory.logFallback(context, "interstitial");
        return new NoOpAdManager();
    }

    @Override
    public final Object createRemote() {
        // The remote creator gets the raw context and 2 as its last argument.
        return ((RemoteAdManagerCreator) adsFactory.remoteCreator).newAdManager(context, adSize, adUnitId, adRequest, 2);
    }

    @Override
    public final Object createWithApi(AdCreator adCreator) {
        // The context is wrapped in an ObjectWrapperBundle before crossing the interface, and
        // 263305000 is passed as the version.
        return adCreator.createBannerAdManager(new ObjectWrapperBundle(context), adSize, adUnitId, adRequest, 263305000);
    }

}
