package unnamed;

import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Hands the outcome of a purchase of tier back to the premium screen: no message means the
 * purchase went through, otherwise message (and the store's code, if any) tells why it did not.
 */
public final class PurchaseCallback {
    public final PremiumActivity activity;
    public final String tier;

    public PurchaseCallback(PremiumActivity activity, String tier) {
        this.activity = activity;
        this.tier = tier;
    }

    public void deliverPurchaseResult(String message, Integer code) {
        activity.showPurchaseDialog(false, tier, message, code);
    }
}
