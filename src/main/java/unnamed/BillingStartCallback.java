package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

// Слушатель подключения BillingClient.
public final class BillingStartCallback implements BillingClientStateListener {
    public final BillingHelper handler;
    public final BillingDelivery delivery;
    public final AtomicBoolean done;

    public BillingStartCallback(BillingHelper helper, BillingDelivery delivery, AtomicBoolean done) {
        this.handler = helper;
        this.delivery = delivery;
        this.done = done;
        helper.setupInProgress = true;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        BillingHelper helper = this.handler;
        // The state is delivered only when the disconnect happens during initial setup; later
        // disconnects are ignored here. It is delivered on the main thread (BillingDeliveryTask).
        if (helper.setupInProgress) {
            helper.setupInProgress = false;
            TaskRunner.post(new BillingDeliveryTask(this, delivery, done, (byte) 9));
        }
    }

    // Реакция на результат начальной настройки Google Play Billing.
    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        Objects.toString(result);
        int responseCode = result.getResponseCode();
        BillingHelper helper = this.handler;
        // Response codes 3 and -2 mean billing is unavailable or the feature is unsupported, so
        // the country falls back to local sources and state 2 (no Google billing) is delivered
        // instead of waiting for a config.
        if (responseCode != 3 && responseCode != -2) {
            // Запрашиваем BillingConfig, чтобы узнать страну пользователя.
            GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
            helper.billingClient.getBillingConfigAsync(params, new BillingConfigListener(helper, delivery, done, true));
        } else {
            BillingHelper.checkCountry(helper.context, null);
            // setupInProgress is cleared only on this path; on success it stays set until the
            // config callback runs.
            helper.setupInProgress = false;
            helper.deliver(delivery, done, 2);
        }
    }
}
