package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;
import com.caltalia.sdk.CaltaliaPurchaseResult;

import java.util.concurrent.ConcurrentHashMap;

import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Purchases, restores and prices of the premium tiers through the Caltalia paywall SDK. The SDK is
 * started on first use; when it refuses a restore (IllegalStateException) it is started again
 * once and the restore retried.
 */
public final class PurchaseManager {
    public static final String API_KEY = "YOUR_CALTALIA_API_KEY";
    /** Error code of the store when the item is already owned. */
    public static final int ITEM_ALREADY_OWNED = 7;

    /** Set while the SDK is being started again after it refused a restore. */
    public static volatile boolean reinitializing;
    private static volatile boolean started;
    private static final ConcurrentHashMap<String, String> prices = new ConcurrentHashMap<>();

    private PurchaseManager() {
    }

    private static void ensureStarted() {
        if (started) return;
        started = true;
        Caltalia.INSTANCE.start(AutodafeBridge.instance(), API_KEY, null);
    }

    /** True when the SDK reports any active purchase; false when it cannot tell. */
    public static boolean hasAnyPurchase() {
        try {
            ensureStarted();
            return Caltalia.INSTANCE.hasPremiumAccess();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Asks the SDK for the price of each tier; tiers without a known price keep none. */
    public static void loadPrices() {
        for (String tier : new String[]{"webtools_premium", "webtools_corp"}) {
            try {
                ensureStarted();
                String price = Caltalia.INSTANCE.getProductPrice(tier);
                if (price != null) prices.put(tier, price);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public static PriceHolder priceFor(String tier) {
        return new PriceHolder(tier, prices.get(tier));
    }

    public static void purchase(PremiumActivity activity, final String tier, final PurchaseCallback callback) {
        try {
            ensureStarted();
            Caltalia.INSTANCE.purchase(activity, tier, result -> {
                onPurchaseResult(tier, result, callback);
                return null;
            });
        } catch (IllegalStateException e) {
            callback.deliverPurchaseResult("Purchase failed: " + e.getMessage(), null);
        }
    }

    private static void onPurchaseResult(String tier, CaltaliaPurchaseResult result, PurchaseCallback callback) {
        CaltaliaError error = result.getError();
        Integer code = error != null ? error.getErrorCode() : null;
        // An item the store already counts as owned is a success as well.
        if (Caltalia.INSTANCE.isNonRenewingPurchaseActive(tier)
                || (code != null && code == ITEM_ALREADY_OWNED && Caltalia.INSTANCE.hasPremiumAccess())) {
            callback.deliverPurchaseResult(null, null);
        } else if (error != null) {
            callback.deliverPurchaseResult(error.description(), code);
        } else {
            callback.deliverPurchaseResult("Unknown purchase error", null);
        }
    }

    public static void restore(final RestoreCallback target) {
        try {
            ensureStarted();
            Caltalia.INSTANCE.restorePurchases(result -> {
                target.onRestored(Caltalia.INSTANCE.hasPremiumAccess());
                return null;
            });
        } catch (IllegalStateException e) {
            if (reinitializing) {
                target.onError("Restore failed after reinit", null);
                return;
            }
            reinitializing = true;
            // ResultCallback kind 0 retries the restore (onReinitialized) or reports the failure,
            // and clears reinitializing.
            final ResultCallback retry = new ResultCallback(target, (byte) 0);
            try {
                Caltalia.INSTANCE.start(AutodafeBridge.instance(), API_KEY, ok -> {
                    retry.onFailure(Boolean.TRUE.equals(ok));
                    return null;
                });
            } catch (RuntimeException startError) {
                retry.onFailure(false);
            }
        }
    }

    /** The SDK has been started again: the restore is tried once more. */
    public static void onReinitialized(RestoreCallback target) {
        restore(target);
    }
}
