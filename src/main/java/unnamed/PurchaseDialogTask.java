package unnamed;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Shows the outcome of a purchase step on the premium screen: without msg, the thanks for the
 * bought tier (OK closes the screen); with msg, the reason it failed, with the store's code when
 * token holds one. Kind 0 is for a tier named by the caller, kind 1 for the selected tier; both
 * show the same dialog. The dialog is kept in activity.progressDialog, so onDestroy dismisses it.
 */
public final class PurchaseDialogTask implements Runnable {
    public final PremiumActivity activity;
    public final boolean cancelable;
    public final String store;
    public final String tier;
    public final Integer token;
    public final String msg;
    public final byte kind;

    public PurchaseDialogTask(PremiumActivity activity, boolean cancelable, String store, String tier,
            Integer token, String msg, byte kind) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.store = store;
        this.tier = tier;
        this.token = token;
        this.msg = msg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!AppUtils2.isAlive(activity)) return;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        String tierName = activity.getString("webtools_corp".equals(tier)
                ? R.string.app_premium_type_corp : R.string.app_premium_type_home);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setCancelable(cancelable);
        if (msg == null) {
            AppUtils2.logEvent(AnalyticsTag.forScreen(store), "app_premium_purchased");
            builder.setTitle(activity.getString(R.string.app_premium_thanks_title));
            builder.setMessage(activity.getString(R.string.app_premium_thanks, tierName));
            builder.setPositiveButton(activity.getString(R.string.app_ok), (dialog, which) -> activity.finish());
            activity.refreshTiers();
        } else {
            AppUtils2.logEvent(AnalyticsTag.forScreen(store), "app_premium_error");
            builder.setTitle(tierName);
            builder.setMessage(token != null ? activity.getString(R.string.app_premium_error_code, msg, token) : msg);
            builder.setPositiveButton(activity.getString(R.string.app_ok), null);
        }
        activity.progressDialog = builder.create();
        activity.progressDialog.show();
    }
}
