/*
 * Declares a Binder-capable factory interface (it extends IInterface) whose methods each take a
 * wrapped context and return a different ad-related object. Most of the methods also take a
 * request object and an integer version. wrapContext takes two wrapped objects.
 * createAdsSettingsHandle takes only the context.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzr;

public interface AdCreator extends IInterface {

    /**
     * InterstitialAdCreator calls this with its wrapped context, size, ad unit id and request, and
     * passes 263305000 as the version.
     */
    AdManager createBannerAdManager(WrappedObject context, zzr zzr, String s, PackageQueryService request, int version);

    NativeAdLoader createNativeAdLoader(WrappedObject context, PackageQueryService request, int version);

    AdManagerBuilder createAdManagerBuilder(WrappedObject context, PackageQueryService request, int version);

    InterstitialAdManager createInterstitialAdManager(WrappedObject context, PackageQueryService request, int version);

    RewardedVideoAd createRewardedVideoAd(WrappedObject context, String s, PackageQueryService request, int version);

    AdManager createAppOpenAdManager(WrappedObject context, zzr zzr, String s, PackageQueryService request, int version);

    MobileAdsSettings createMobileAdsSettings(WrappedObject context, int version);

    NativeAdManager createNativeAdManager(WrappedObject context, PackageQueryService request, int version);

    WrappedContext wrapContext(WrappedObject context, WrappedObject objectWrapper);

    AdsSettingsHandle createAdsSettingsHandle(WrappedObject context);

    AdManager createSearchAdManager(WrappedObject context, zzr zzr, String s, PackageQueryService request, int version);

    RewardedAdManager createRewardedAdManager(WrappedObject context, String s, PackageQueryService request, int version);

}
