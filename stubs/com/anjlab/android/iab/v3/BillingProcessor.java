// Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3.BillingProcessor), a billing
// service, which is not rebuilt here. No service is ever available: nothing is bought, nothing is owned,
// no transaction is valid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches no billing service: each query gives false, empty or null, and the handler is never
 * called.
 */
public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final String licenseKey;
    private final String merchantId;
    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.licenseKey = licenseKey;
        this.merchantId = merchantId;
        this.handler = handler;
    }

    public static boolean isIabServiceAvailable(Context context) {
        return false;
    }

    /**
     * Empty, whereas the library binds the billing service and then calls onBillingInitialized.
     */
    public void initialize() {
    }

    public boolean isInitialized() {
        return false;
    }

    public boolean isOneTimePurchaseSupported() {
        return false;
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    public boolean purchase(Activity activity, String productId) {
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isValidTransactionDetails(TransactionDetails details) {
        return false;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>();
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return null;
    }

    public void release() {
    }
}
