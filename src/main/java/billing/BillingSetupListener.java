package billing;

import androidx.appcompat.app.v0_2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;

import java.util.Objects;

// Слушатель подключения BillingClient.
public final class BillingSetupListener implements BillingClientStateListener {
    public final BillingClientWrapper owner;
    public final v0_2 statusCallback;

    public BillingSetupListener(BillingClientWrapper wrapper, v0_2 callback) {
        this.owner = wrapper;
        this.statusCallback = callback;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        BillingClientWrapper wrapper = this.owner;
        // The callback fires only when the disconnect happens during initial setup; later
        // disconnects are ignored here.
        if (wrapper.setupInProgress) {
            wrapper.setupInProgress = false;
            ((v0_2)this.statusCallback).q(4);
        }
    }

    // Реакция на результат начальной настройки Google Play Billing.
    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        Objects.toString(result);
        int responseCode = result.getResponseCode();
        BillingClientWrapper wrapper = this.owner;
        // Response codes 3 and -2 mean billing is unavailable or the feature is unsupported, so
        // the country falls back to local sources and the status callback gets 2 instead of
        // waiting for a config.
        if (responseCode != 3 && responseCode != -2) {
            // Запрашиваем BillingConfig, чтобы узнать страну пользователя.
            GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
            wrapper.billingClient.getBillingConfigAsync(params, (new v0_2(this, 9)));
        } else {
            BillingClientWrapper.checkCountry(wrapper.context, null);
            ((v0_2)this.statusCallback).q(2);
            // setupInProgress is cleared only on this path; on success it stays set until the
            // config callback runs.
            wrapper.setupInProgress = false;
        }
    }
}
