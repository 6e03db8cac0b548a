package unnamed;

import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Hands the billing state found by PremiumActivity.startBilling to the premium screen and to the
 * waiting listener. States: 1 Google Play billing ready, 2 no Google billing on this device,
 * 3 Play billing disconnected or without config, 4 Play account in Russia (see
 * StringUtils2.getBillingType).
 */
public final class BillingDelivery {
    public final ResultListener listener;

    public BillingDelivery(ResultListener listener) {
        this.listener = listener;
    }

    /** Stores state as PremiumActivity.tierState and tells the listener whether a purchase can be offered. */
    public void deliver(int state) {
        PremiumActivity.tierState = state;
        if (listener != null) listener.onResult(PremiumActivity.canPurchase());
    }
}
