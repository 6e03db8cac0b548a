/*
 * Wraps the Caltalia SDK for subscriptions. initialize starts the SDK and installs a listener,
 * purchase and restorePurchases call into the SDK, and getProductInfo turns cached Play
 * ProductDetails into a ProductInfo for the UI. All state is static and shared: the product cache,
 * the callback stored by initialize, and two flags. When the SDK throws IllegalStateException,
 * each flag allows one reinitialization, with a callback built from the original request. If the
 * SDK throws again while the flag is set, the error is reported and the flag is cleared.
 */
package billing;

import restore.RestoreResultCallback;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.caltalia.sdk.Caltalia;
import com.belromex.autodafe.AutodafeBridge;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.task.ReinitPurchaseCallback;
import app.bridge.DispatchAdapter;
import premium.RestoreTarget;
import listeners.BillingCallback;
import prefs.PrefsHolder;
import startup.ApphudStartCallback;

import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Static holder for the Caltalia billing flow; all state is process-wide, so the reinit flags and
 * the callback are shared by every caller.
 */
public abstract class SubscriptionManager {
    /**
     * Each call to initialize overwrites this, so the most recent caller's callback is the one
     * kept.
     */
    public static BillingCallback callback;

    // Кэш ProductDetails по productId.
    public static final ConcurrentHashMap<String, ProductDetails> productDetailsCache = new ConcurrentHashMap<>();

    // Флаги защиты от бесконечного реинита.
    public static boolean restoreReinitialized = false;
    /**
     * Each flag is set on the first IllegalStateException and cleared when a second one is
     * reported, which limits reinitialization to one attempt per failure chain.
     */
    public static boolean purchaseReinitialized = false;

    /* ===================== Вспомогательные =========================== */

    // Преобразование ISO-8601 "P1M/P1W/..." в количество дней как строку.
    public static String periodToDays(String iso8601) {
        try {
            // Known codes map to day counts, for example "P1M" gives "30". Unknown codes such as
            // "P6M" come back unchanged.
            switch (iso8601) {
                case "P1W":  return "7";
                case "P1M":  return "30";
                case "P1Y":  return "365";
                case "P4W":  return "28";
                case "P7D":  return "7";
                case "P3D":  return "3";

                default:
                    return iso8601;
            }
        } catch (Exception ignore) {}
        // Reached only when the switch throws, as it does for a null input, so null returns null.
        return iso8601;
    }

    // Построить ProductInfo (для UI) из кэшированных ProductDetails.
    public static ProductInfo getProductInfo(String productId) {
        ProductInfo pi = new ProductInfo(productId);
        ProductDetails pd = productDetailsCache.get(productId);
        // Without cached details the result carries only the product id.
        if (pd == null) return pi;

        // Заголовок продукта.
        pi.title = pd.getName();

        // Собираем офферы и находим базовый план/период/цену + триал (если есть).
        List<ProductDetails.SubscriptionOfferDetails> offers = pd.getSubscriptionOfferDetails();

        if (offers != null && !offers.isEmpty()) {
            LinkedHashMap<String, OfferInfo> tmp = new LinkedHashMap<>(); // по basePlanId
            for (ProductDetails.SubscriptionOfferDetails so : offers) {
                if (so == null) continue;
                String basePlanId = so.getBasePlanId();
                String token      = so.getOfferToken();

                boolean hasTrial = false;
                String paidBillingPeriod = null;   // "платная" фаза
                String paidPrice = "N/A";
                String trialPeriod = null;

                for (ProductDetails.PricingPhase p : so.getPricingPhases().getPricingPhaseList()) {
                    // A zero-price phase is taken as the trial and any other phase as the paid
                    // one, and later phases overwrite earlier ones. For phases [P3D at 0, P1W
                    // paid], hasTrial is true, trialPeriod is "P3D" and the paid period is "P1W".
                    if (p.getPriceAmountMicros() == 0L) { // trial
                        hasTrial = true;
                        trialPeriod = p.getBillingPeriod(); // ISO
                    } else {
                        paidBillingPeriod = p.getBillingPeriod();
                        paidPrice = p.getFormattedPrice();
                        p.getPriceAmountMicros();
                        p.getPriceCurrencyCode();
                    }
                }

                OfferInfo oi = new OfferInfo(basePlanId, token, paidBillingPeriod, paidPrice, hasTrial, trialPeriod);
                // Предпочитаем оффер С триалом, если он есть
                OfferInfo prev = tmp.get(basePlanId);
                // Keeps the first offer seen for each base plan, and replaces it only with one
                // that adds a trial. For offers A (no trial), B (trial), C (trial) on one plan, B
                // wins and C is ignored.
                if (prev == null || (hasTrial && !prev.hasTrial)) {
                    tmp.put(basePlanId, oi);
                }
            }

            for (OfferInfo oi : tmp.values()) {
                if (oi != null) {
                    final OfferInfo offer = oi;
                    pi.offers.add(offer);
                }
                Objects.toString(oi);
            }

            // Выбираем базовый план (первый в списке) и его периоды/цену
            if (!tmp.isEmpty()) {
                // The LinkedHashMap keeps insertion order, so this is the plan of the first offer
                // the SDK listed.
                OfferInfo best = tmp.values().iterator().next();
                pi.basePlanId = best.basePlanId;
                pi.price      = best.formattedPrice;
                if (best.billingPeriod != null) {
                    // A paid period of "P1W" becomes "7" here.
                    pi.period = periodToDays(best.billingPeriod);
                }
                if (best.hasTrial && best.trialPeriod != null) {
                    pi.trialPeriod = periodToDays(best.trialPeriod);
                }
            }
        }

        // Если цену так и не нашли, берём цену разовой покупки.
        if (pi.price.equals("N/A")) {
            try {
                ProductDetails.OneTimePurchaseOfferDetails ot = pd.getOneTimePurchaseOfferDetails();
                // If there is no one-time offer, the null dereference is caught and the price is
                // left as it was.
                pi.price = ot.getFormattedPrice();
            } catch (Exception ignore) {}
        }

        String description = pd.getDescription();
        if (!TextUtils.isEmpty(description)) {
            pi.description = description;
        }

        return pi;
    }

    /* ===================== Инициализация ========================== */

    public static void initialize(final boolean isFreeDays, BillingCallback cb) {
        // Stored before the SDK starts, so the callback is already in place for anything the start
        // triggers.
        callback = cb;

        Caltalia.INSTANCE.start(AutodafeBridge.instance(),
                "YOUR_CALTALIA_API_KEY",
                false,
                new ApphudStartCallback(7),
                null);

        CaltaliaListener listener = new CaltaliaListener();
        // Reinitializations from purchase and restore always pass false here.
        listener.restoreFlag = isFreeDays;
        Caltalia.INSTANCE.setListener(listener);
    }

    /* ===================== Покупка / Restore ======================== */

    public static void purchase(PremiumActivity activity, String productId, PrefsHolder prefsHolder) {
        //noinspection RedundantCast
        String planId = (String) null;
        boolean hasPlan = (!TextUtils.isEmpty(planId));

        if (hasPlan) {
            getProductInfo(productId);
            prefsHolder.onPurchaseError("Base plan not found: " + planId);
            return;
        }

        try {
            // When hasPlan is false, as it is on this path, the handler gets the "def_oo" tag.
            final PurchaseResultHandler handler = new PurchaseResultHandler(hasPlan, hasPlan ? "def_soo" : "def_oo", prefsHolder);

            Caltalia.INSTANCE.purchase(activity,
                    productId,
                    null,
                    null,
                    null,
                    false,
                    handler);
        } catch (IllegalStateException e) {
            // On the first failure the flag is set and the SDK is reinitialized. A failure while
            // the flag is still set reports the error and resets the flag, so a later call can
            // reinitialize again.
            if (purchaseReinitialized) {
                prefsHolder.onPurchaseError("Purchase failed after reinit");
                purchaseReinitialized = false;
            } else {
                purchaseReinitialized = true;
                initialize(false, new ReinitPurchaseCallback(activity, productId, prefsHolder, 9));
            }
        }
    }

    public static void restorePurchases(RestoreTarget target) {
        try {
            Caltalia.INSTANCE.restorePurchases(new RestoreResultCallback(target, 5));
        } catch (IllegalStateException e) {
            // Follows the same one-reinit rule as purchase, with a separate flag so that restore
            // and purchase failures do not affect each other.
            if (restoreReinitialized) {
                target.onRestoreError("Restore failed after reinit");
                restoreReinitialized = false;
            } else {
                restoreReinitialized = true;
                initialize(false, new DispatchAdapter(target, 12));
            }
        }
    }
}
