package billing;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.PendingPurchasesParams;
import com.belromex.autodafe.AutodafeApp;

import app.webview.AppUtils;
import purchases.PurchaseUpdateListener;

// Обёртка над BillingClient.
public final class BillingClientWrapper {
    public final BillingClient billingClient; // Ссылка на BillingClient.
    public final Context context;             // Контекст приложения.
    public boolean setupInProgress;           // Идёт ли процесс начальной инициализации BillingClient.

    // Код страны выбирается по цепочке приоритетов.
    public static void checkCountry(Context ctx, BillingConfig config) {
        String country;
        if (config != null) {
            country = config.getCountryCode();
        } else {
            // 1) Код страны из AppUtils.
            String saved = AppUtils.getCountryCode(ctx);
            // 2) Если его нет — страна из локали.
            country = !TextUtils.isEmpty(saved) ? saved : AppUtils.getLocale(ctx).getCountry();
        }
        //noinspection unused
        boolean isRu = "RU".equalsIgnoreCase(country);
    }

    public static int getStoreType(Context ctx) {
        String installerPkg = AppUtils.getInstallerPackage(ctx);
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

    public BillingClientWrapper(AutodafeApp app) {
        super();
        this.context = app;
        // Pending purchases are enabled for one-time products and prepaid plans, so purchases that
        // are still pending arrive through the listener.
        PendingPurchasesParams pmParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .enablePrepaidPlans()
                .build();

        PurchaseUpdateListener l = new PurchaseUpdateListener(8);
        BillingClient billingClient = BillingClient.newBuilder(app)
                .setListener(l)
                .enablePendingPurchases(pmParams)
                .enableAutoServiceReconnection()
                .build();
        this.billingClient = billingClient;
    }
}
