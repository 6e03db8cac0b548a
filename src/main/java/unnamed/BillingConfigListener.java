package unnamed;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives the Play billing config once the client is connected and delivers the billing state:
 * 4 when the Play account is in Russia, 1 for any other country, 3 when no config came back.
 */
public final class BillingConfigListener implements BillingConfigResponseListener {
    public final BillingHelper helper;
    public final BillingDelivery delivery;
    public final AtomicBoolean done;
    /** True when this config request finishes the initial setup started by startConnection. */
    public final boolean fromSetup;

    public BillingConfigListener(BillingHelper helper, BillingDelivery delivery, AtomicBoolean done, boolean fromSetup) {
        this.helper = helper;
        this.delivery = delivery;
        this.done = done;
        this.fromSetup = fromSetup;
    }

    @Override
    public final void onBillingConfigResponse(BillingResult result, BillingConfig config) {
        if (fromSetup) helper.setupInProgress = false;
        int state;
        if (result != null && result.getResponseCode() == 0 && config != null) {
            state = BillingHelper.checkCountry(helper.context, config) ? 4 : 1;
        } else {
            state = 3;
        }
        // Play answers on a binder thread; the state is handed on on the main thread.
        final int delivered = state;
        TaskRunner.post(() -> helper.deliver(delivery, done, delivered));
    }
}
