package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.PendingPurchasesParams;
import com.belromex.autodafe.AutodafeApp;

import java.util.concurrent.atomic.AtomicBoolean;

// Обёртка над BillingClient.
public final class BillingHelper {
    public final BillingClient billingClient; // Ссылка на BillingClient.
    public final Context context;             // Контекст приложения.
    public boolean setupInProgress;           // Идёт ли процесс начальной инициализации BillingClient.
    /** Set once the connection has been started, so it is started at most once. */
    public boolean started;
    /** Set when this helper has been replaced or closed; its results are then dropped. */
    public boolean cancelled;

    // Код страны выбирается по цепочке приоритетов.
    /** True when the country (from the Play config, else the SIM, else the locale) is Russia. */
    public static boolean checkCountry(Context ctx, BillingConfig config) {
        String country;
        if (config != null) {
            country = config.getCountryCode();
        } else {
            // 1) Код страны из SIM-карты.
            String saved = simCountry(ctx);
            // 2) Если его нет — страна из локали.
            country = !TextUtils.isEmpty(saved) ? saved : ctx.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        return "RU".equalsIgnoreCase(country);
    }

    private static String simCountry(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getSimCountryIso() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String installerPackage(Context ctx) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                return ctx.getPackageManager().getInstallSourceInfo(ctx.getPackageName()).getInstallingPackageName();
            }
            return ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Hands state to delivery, once per start (done guards it) and only while this helper is
     * current.
     */
    public void deliver(BillingDelivery delivery, AtomicBoolean done, int state) {
        if (cancelled || !done.compareAndSet(false, true)) return;
        setupInProgress = false;
        delivery.deliver(state);
    }

    public static int getStoreState(Context ctx) {
        String installerPkg = installerPackage(ctx);
        // Code 1 means an unknown or absent installer; 2–12 map to the stores listed below.
        int storeType = 1;

        try {
            if (TextUtils.isEmpty(installerPkg)) {
                storeType = 1;
            } else {
                // toLowerCase uses the default locale; package names are ASCII, so the matches are
                // unaffected.
                switch (installerPkg.toLowerCase()) {
                    case "com.android.vending":
                        storeType = 2; // Google Play
                        break;
                    case "com.amazon.venezia":
                        storeType = 3; // Amazon AppStore
                        break;
                    case "com.heytap.market":
                    case "com.oppo.market":
                        storeType = 4; // OPPO
                        break;
                    case "ru.vk.store":
                        storeType = 5; // RuStore
                        break;
                    case "com.sec.android.app.samsungapps":
                        storeType = 6; // Samsung Store
                        break;
                    case "com.huawei.appmarket":
                        storeType = 7; // Huawei Store
                        break;
                    case "com.xiaomi.mipicks":
                        storeType = 8; // Xiaomi Store
                        break;
                    case "com.vivo.appstore":
                        storeType = 9; // Vivo Store
                        break;
                    case "com.bbk.appstore":
                        storeType = 10; // Bbk Store
                        break;
                    case "com.tencent.android.qqdownloader":
                        storeType = 11; // Tencent Store
                        break;
                    case "com.qihoo.appstore":
                        storeType = 12; // 360 Store
                        break;
                    default:
                        storeType = 1;
                        break;
                }
            }
        } catch (Exception ignore) { }

        // Every branch above assigns a value from 1 to 12, so the default that throws cannot be
        // reached.
        switch(storeType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return storeType;
            default:
                throw null;
        }
    }

    public BillingHelper(AutodafeApp app) {
        super();
        this.context = app;
        // Pending purchases are enabled for one-time products and prepaid plans, as the client
        // requires.
        PendingPurchasesParams pmParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build();

        // Purchases are made through the paywall SDK (PurchaseManager), so Play's own purchase
        // updates carry nothing this helper uses.
        BillingClient billingClient = BillingClient.newBuilder(app)
                .setListener((result, purchases) -> { })
                .enablePendingPurchases(pmParams)
                .enableAutoServiceReconnection()
                .build();
        this.billingClient = billingClient;
    }
}
