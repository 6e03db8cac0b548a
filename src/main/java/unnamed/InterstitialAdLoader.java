/*
 * Reacts to two state callbacks from the shared AdState: readyToShow when its code is 1, and
 * onIdle when its code is 2, 4, 5, 6 or 7. Both call flushWhenReady, which needs the
 * adRefillOnStateChange flag to be on and the stored response's c to equal 3. It then passes one
 * AdEvent of kind 5 to dispatchChange.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzt;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InterstitialAdLoader extends AdLoader implements AdLifecycleListener, AdStateListener {
    public final AtomicBoolean dispatched = new AtomicBoolean(false);
    public final AdState refill;
    public final AdConfiguration configuration;

    public InterstitialAdLoader(Set listeners, AdState holder, AdConfiguration configuration) {
        super(listeners);
        this.refill = holder;
        this.configuration = configuration;
    }

    @Override
    public void readyToShow() {
        if (refill.code != 1) return;
        flushWhenReady();
    }

    @Override
    public void onIdle() {
        int code = refill.code;
        if (code != 2 && code != 5 && code != 4 && code != 6 && code != 7) return;
        flushWhenReady();
    }

    public final void flushWhenReady() {
        Flag flag = Flags.adRefillOnStateChange;
        if (!((Boolean) ClientConfig.instance.flagReader.get(flag))) return;
        zzt response = refill.response;
        // A missing response counts as not ready.
        boolean responseReady = response != null && response.c == 3;
        if (!responseReady) return;
        // Dispatch the event at most once.
        if (dispatched.compareAndSet(false, true)) dispatchChange(new AdEvent(response, (byte) 5));

    }
}
