// Stand-in for the Caltalia paywall SDK (com.caltalia.sdk), whose servers and store cannot be
// reached here. It answers unpaid: no product is active, no price is known, a purchase fails with
// CaltaliaError.BILLING_UNAVAILABLE and a restore finds nothing. As in the SDK, every call before
// start throws IllegalStateException. Only a test may make a product active, through grantForTest,
// or give a product the store's price, through setPriceForTest.
package com.caltalia.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

public final class Caltalia {
    public static final Caltalia INSTANCE = new Caltalia();

    private final Set<String> activeProducts = ConcurrentHashMap.newKeySet();
    private final java.util.Map<String, String> prices = new ConcurrentHashMap<>();
    private volatile boolean started;

    private Caltalia() {
    }

    /** For tests only: marks a product as bought. */
    public void grantForTest(String productId) {
        activeProducts.add(productId);
    }

    /** For tests only: drops every product a test has granted. */
    public void resetForTest() {
        activeProducts.clear();
        prices.clear();
    }

    /** For tests only: the formatted price the store would give for a product. */
    public void setPriceForTest(String productId, String price) {
        prices.put(productId, price);
    }

    /** Starts the SDK; the callback gets true once it can be used. */
    public void start(Context context, String apiKey, Function1<Boolean, ?> callback) {
        started = true;
        if (callback != null) callback.invoke(Boolean.TRUE);
    }

    private void checkStarted() {
        if (!started) throw new IllegalStateException("Caltalia is not started");
    }

    public boolean isNonRenewingPurchaseActive(String productId) {
        checkStarted();
        return productId != null && activeProducts.contains(productId);
    }

    public boolean hasPremiumAccess() {
        checkStarted();
        return !activeProducts.isEmpty();
    }

    /** The store's formatted price of the product, or null when it is not known. */
    public String getProductPrice(String productId) {
        checkStarted();
        return productId != null ? prices.get(productId) : null;
    }

    public void purchase(Activity activity, String productId, Function1<CaltaliaPurchaseResult, ?> callback) {
        checkStarted();
        CaltaliaPurchaseResult result = activeProducts.contains(productId)
                ? new CaltaliaPurchaseResult(null)
                : new CaltaliaPurchaseResult(new CaltaliaError(CaltaliaError.BILLING_UNAVAILABLE,
                        "Purchases are not available"));
        callback.invoke(result);
    }

    public void restorePurchases(Function1<CaltaliaPurchaseResult, ?> callback) {
        checkStarted();
        callback.invoke(new CaltaliaPurchaseResult(activeProducts.isEmpty()
                ? new CaltaliaError(CaltaliaError.NOTHING_TO_RESTORE, "No purchases to restore") : null));
    }
}
