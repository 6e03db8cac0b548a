/*
 * Builds a rewarded ad through three hooks that RemoteAdTask can call: a fallback placeholder, a
 * binder-based creator loaded from a remote module, or a RemoteAdService. The constructor stores
 * the context, ad unit id and request config, and every hook reuses them. createRewardedAd loads
 * the creator by class name, adapts its binder to a typed interface, asks it for an ad binder,
 * then adapts that too.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class RewardedAdCreator extends RemoteAdTask {
    public final Context context;
    public final AdRequestConfig adRequest;
    public final String adUnitId;

    public RewardedAdCreator(AdClientFactory creator, final Context context, final String adUnitId, final AdRequestConfig adRequest) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
    }

    @Override
    public final Object createPlaceholder() {
        // Records that the fallback was taken, tagged "rewarded", before returning an ad with no
        // remote backing.
        AdClientFactory.noteFallback(context, "rewarded");
        return new FallbackRewardedAd();
    }

    @Override
    public final Object createRewardedAd() {
        RewardedAdCreatorProxy creator;
        RewardedAdInterface rewardedAd;
        final IBinder iBinder;
        final Context context = this.context;
        final String adUnitId = this.adUnitId;
        final AdRequestConfig adRequest = this.adRequest;
        final WrappedObject wrap = new WrappedObject(context);
        try {
            try {
                iBinder = (IBinder) RemoteModuleLoader.forContext(context).instantiate("com.google.android.gms.ads.rewarded.ChimeraRewardedAdCreatorImpl");
                if (iBinder == null) {
                    creator = null;
                } else {
                    // queryLocalInterface returns an object only when the binder is in this
                    // process; otherwise a proxy wraps the binder so calls cross the process
                    // boundary.
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
                    if (queryLocalInterface instanceof RewardedAdCreatorProxy) {
                        creator = (RewardedAdCreatorProxy) queryLocalInterface;
                    } else {
                        creator = new RewardedAdCreatorProxy(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator", (byte) 4);
                    }
                }
            } catch (final Exception cause) {
                // Any failure while loading the remote creator is reported as a creator error
                throw new RemoteCreatorException(cause);
            }
            // The context goes in wrapped so it can be passed through the binder call with the
            // unit id and request.
            final IBinder adBinder = creator.createAd(wrap, adUnitId, adRequest);
            if (adBinder == null) {
                rewardedAd = null;
            } else {
                // Same local-or-proxy adaptation as for the creator, now applied to the returned
                // ad binder.
                IInterface queryLocalInterface2 = adBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAd");
                if (queryLocalInterface2 instanceof RewardedAdInterface) {
                    rewardedAd = (RewardedAdInterface) queryLocalInterface2;
                } else {
                    rewardedAd = new RewardedAdProxy(adBinder);
                }

            }
            // Null when the creator returned no binder.
            return rewardedAd;
        } catch (final RemoteException | RemoteCreatorException cause_) {
            // A RemoteException from the calls or a RemoteCreatorException from loading is logged,
            // and the method returns null.
            AdLog.i("#007 Could not call remote method.", cause_);
            return null;
        }
    }

    @Override
    public final Object createRewardedAdFromRemote(final RemoteAdService service) {
        // Asks the service directly, passing the same three values plus a fixed integer constant.
        return service.createRewardedAdManager(
                new WrappedObject(context), adUnitId, adRequest, 263305000);
    }
}
