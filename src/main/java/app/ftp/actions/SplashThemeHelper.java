/*
 * Applies splash-screen theming to the main activity and, as a billing callback, decides whether
 * to open the premium screen or ask for a rating. applySplashTheme resolves the splash attributes
 * and preloads the animated icon drawable when the theme defines one. applyPostSplashTheme then
 * switches the activity to the post-splash theme. showPromotions keeps launch counters in Prefs
 * and, once onboarding is done, shows at most one prompt per call, with premium taking priority
 * over rating.
 */
package app.ftp.actions;

import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;

import billing.BillingCallback;
import config.PremiumFlags;
import drawables.DrawableLoader;
import unnamed.Prefs;
import app.webview.AppUtils;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.RateActivity;

public class SplashThemeHelper implements BillingCallback {
    public final MainActivity activity;

    public SplashThemeHelper(MainActivity activity) { this.activity = activity; }

    public void applySplashTheme() {
        // tv is reused for every lookup, so each resolveAttribute overwrites the last; the
        // background and icon-size lookups leave no other effect.
        TypedValue tv = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, tv, true);
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, tv, true))
            DrawableLoader.load(activity, tv.resourceId);
        theme.resolveAttribute(R.attr.splashScreenIconSize, tv, true);
        applyPostSplashTheme(theme, tv);
    }

    public void applyPostSplashTheme(Resources.Theme theme, TypedValue tv) {
        // Nothing changes when the attribute is missing or resolves to resource id 0.
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, tv, true)) {
            int themeId = tv.resourceId;
            if (themeId != 0) { activity.setTheme(themeId); }
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void showPromotions() {
        boolean restored = activity.restored;
        if (!restored) {
            // restored is set before any check, so the prompts are considered once per activity
            // even when none is shown.
            activity.restored = true;
            if (AppUtils.shouldShowBoarding()) {
                if (Prefs.getBoolean("boarding", false)) {
                    // Premium users skip the premium prompt and go straight to the rate check.
                    if (!PremiumActivity.isPremium()) {
                        double pThreshold = PremiumFlags.premiumThreshold;
                        double pLimit = PremiumFlags.premiumLimit;
                        // The counter is read and incremented on each call. For example, a stored
                        // 3 gives pCount 4, and the premium screen opens if 4 exceeds
                        // premiumThreshold, offerPremium is false and mbuynumber is below
                        // premiumLimit.
                        int pCount = Prefs.getInt(0, "premiumCounter") + 1;
                        int pNumber = Prefs.getInt(0, "mbuynumber");
                        boolean pOffer = Prefs.getBoolean("offerPremium", false);
                        boolean showPremium = pCount > pThreshold && !pOffer && pNumber < pLimit;
                        if (showPremium) {
                            // Showing the screen raises the shown count, resets the counter to 0
                            // and returns, so the rate check is skipped this time.
                            Prefs.put(pNumber + 1, "mbuynumber");
                            Prefs.put(0, "premiumCounter");
                            Intent iPremium = new Intent(activity, PremiumActivity.class);
                            activity.startActivity(iPremium);
                            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                            return;
                        }
                        // When the screen is not shown, the incremented count is stored, so it
                        // grows by one per call.
                        Prefs.put(pCount, "premiumCounter");
                    }
                    double rThreshold = PremiumFlags.rateThreshold;
                    double rLimit = PremiumFlags.rateLimit;
                    // rateCounter defaults to 1, so the first call yields rCount 2; the show test
                    // mirrors the premium one, using rateThreshold, offerRate and mratenumber.
                    int rCount = Prefs.getInt(1, "rateCounter") + 1;
                    int rNumber = Prefs.getInt(0, "mratenumber");
                    boolean rOffer = Prefs.getBoolean("offerRate", false);
                    boolean showRate = rCount > rThreshold && !rOffer && rNumber < rLimit;
                    if (showRate) {
                        Prefs.put(rNumber + 1, "mratenumber");
                        Prefs.put(0, "rateCounter");
                        // The in-app review is requested when RateActivity reports it possible;
                        // otherwise RateActivity is opened with the zoom animation.
                        if (RateActivity.canRequestReview(activity)) {
                            RateActivity.requestReview(activity);
                        } else {
                            Intent iRate = new Intent(activity, RateActivity.class);
                            activity.startActivity(iRate);
                            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                        }
                    } else {
                        Prefs.put(rCount, "rateCounter");
                    }
                }
            }
        }
    }
}
