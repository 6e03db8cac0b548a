package unnamed;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Receives the outcome of a purchase restore started from the premium screen.
 */
public final class RestoreCallback {
    public final PremiumActivity activity;

    public RestoreCallback(PremiumActivity activity) {
        this.activity = activity;
    }

    /** The restore ran; found tells whether a purchase is now active. */
    public void onRestored(final boolean found) {
        TaskRunner.runOnUi(activity, () -> {
            ToastUtils.show(activity.getString(found ? R.string.app_premium_restored : R.string.app_premium_restore_none));
            activity.refreshTiers();
        });
    }

    /** The restore failed; message says why. */
    public void onError(String message, Integer code) {
        activity.openPurchase(true, message, code);
    }
}
