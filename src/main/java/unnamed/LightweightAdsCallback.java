/*
 * Ad service stub for devices where the full SDK can't run. Every load logs a warning that Google
 * Play services is missing or out of date and posts an update task to the main handler. The stub
 * reports no adapter and is never loading.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzm;

public final class LightweightAdsCallback extends AdServiceStub {
    public final AdContext adContext;

    public LightweightAdsCallback(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public final String getAdapterClassName() {
        return null;
    }

    @Override
    public final String getAdapterDescription() {
        return null;
    }

    @Override
    public final void loadAds(zzm request, int count) {
        AdLog.warn("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The task is posted, not run, so it runs later on the main thread.
        UiHandlers.mainHandler.post(new LightweightUpdateTask(this, (byte) 13));
    }

    @Override
    public final void loadAd(zzm request) {
        // A single-ad load goes through the same path with count 1.
        loadAds(request, 1);
    }

    @Override
    public final boolean isLoading() {
        return false;
    }
}
