package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;

import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * Ad state of the main screen: which formats are enabled, the app-open ad and its loading, and the
 * consent information last requested.
 */
public final class AppState2 {
    public static final String OPEN_AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /** Load error code of Google Mobile Ads for a network failure. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** Google Mobile Ads has initialized. */
    public static volatile boolean primarySdkReady;
    /** Yandex Mobile Ads has initialized. */
    public static volatile boolean secondarySdkReady;
    /** True while the premium screen exists; no app-open ad is shown over it. */
    public static volatile boolean I;

    public final MainActivity activity;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean openAdEnabled;
    public boolean rewardedEnabled;
    public boolean interstitialEnabled;
    public ConsentInformation consentInfo;
    public boolean consentInFlight;
    public boolean loading;
    public boolean reloadDisabled;
    public AppOpenAd openAd;
    public long loadTime;

    public AppState2(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /** A failed load is tried again only after a network error. */
    public static boolean shouldRetry(int errorCode) {
        return errorCode == ERROR_CODE_NETWORK_ERROR;
    }

    /** Loads the app-open ad unless it is disabled, already loaded or loading. */
    public void loadAd() {
        if (!openAdEnabled || loading || openAd != null) return;
        loading = true;
        AppOpenAd.load(context, OPEN_AD_UNIT, new AdRequest.Builder().build(), new AdLoadCallback(this));
    }
}
