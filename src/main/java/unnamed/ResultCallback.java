/*
 * Adapts a ResultListener's two callbacks to three kinds of owner chosen by kind. Kind 0 ignores
 * results and uses failures to finish a billing re-initialization. Kind 1 ignores failures and
 * uses results to run one-time startup prompts on MainActivity. Other kinds forward both calls to
 * an optional wrapped listener and, after a result, schedule a refresh on the current
 * PremiumActivity.
 */
package unnamed;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.RateActivity;

/**
 * kind fixes owner's type: 0 means a RestoreCallback, 1 a MainActivity, and anything else a
 * ResultListener, which may be null.
 */
public final class ResultCallback implements ResultListener {

    public final byte kind;

    public final Object owner;

    public ResultCallback(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The reinitializing flag is cleared after either outcome, once the success or error callback
     * has run.
     */
    private void onPending(boolean success) {
        RestoreCallback store = (RestoreCallback) owner;
        if (success) {
            PurchaseManager.onReinitialized(store);
        } else {
            String errorText = "Billing re-init failed";
            store.onError(errorText, null);
        }

        PurchaseManager.reinitializing = false;
    }

    /**
     * initialized is set before any prompt logic, so once it is true later calls do nothing.
     */
    private void onDone(boolean onResume) {
        final MainActivity activity = (MainActivity) owner;
        if (!activity.initialized && AppUtils2.isActive(activity)) {
            // Defer until the activity has reached the resumed state.
            if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) < 0) {
                // Returns without setting initialized, so a later call can still run the body; the
                // pending action keeps this callback and the onResume value.
                activity.pendingAction = new DelayedCallback(this, onResume, (byte) 4);
                return;
            }

            activity.initialized = true;

            if (onResume) {
                if (AppUtils2.isPromptEnabled()) {
                    if (SitePrefs.getBoolean("boarding", false)) {
                        boolean wasPremium = PremiumActivity.hasPremium();
                        boolean premiumEligible = false;
                        if (!wasPremium) {
                            double thresholdCounter = BuildFlags.premiumPromptInterval;
                            double thresholdCount = BuildFlags.premiumPromptLimit;
                            int visitCount = SitePrefs.getInt(0, "premiumCounter") + 1;
                            int purchaseCount = SitePrefs.getInt(0, "mbuynumber");
                            boolean suppressPrompt = SitePrefs.getBoolean("offerPremium", false);

                            // Example with interval 3 and limit 2: a stored premiumCounter of 3
                            // gives visitCount 4, which exceeds 3, so with mbuynumber 1 and
                            // offerPremium false the premium screen opens, mbuynumber becomes 2
                            // and premiumCounter resets to 0. Once mbuynumber reaches 2, the
                            // counter only keeps rising.
                            if (visitCount > thresholdCounter && !suppressPrompt && purchaseCount < thresholdCount) {
                                SitePrefs.putInt(++purchaseCount, "mbuynumber");
                                SitePrefs.putInt(0, "premiumCounter");
                                activity.startActivity(new Intent(activity, PremiumActivity.class));
                                activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                                premiumEligible = true;
                            } else {
                                SitePrefs.putInt(visitCount, "premiumCounter");
                            }
                        }
                        // Told whether the premium screen was just opened; when premium is already
                        // held the counters are skipped and false is passed.
                        RateActivity.checkRatePrompt(activity, premiumEligible);
                    }
                }
            } else {
                if (AppUtils2.isPromptEnabled()) {
                    if (SitePrefs.getBoolean("boarding", false)) {
                        RateActivity.checkRatePrompt(activity, false);
                    }
                }
            }
        }
    }

    @Override
    public final void onResult(boolean premium) {
        switch (kind) {
            case 0:
                return;
            case 1:
                onDone(premium);
                return;
            default:
                ResultListener listener = (ResultListener) owner;
                // A null owner is allowed; the refresh below is still scheduled.
                if (listener != null) {
                    listener.onResult(premium);
                }
                PremiumActivity premiumActivity = (PremiumActivity) PremiumActivity.instance.get();
                if (premiumActivity != null) {
                    TaskRunner.execute(premiumActivity, new ResumeRefreshTask(premiumActivity,(byte) 1));
                }
        }
    }

    @Override
    public final void onFailure(boolean success) {
        switch (kind) {
            case 0:
                onPending(success);
                return;
            case 1:
                return;
            default:
                ResultListener listener = (ResultListener) owner;
                if (listener != null) {
                    listener.onFailure(success);
                }
        }
    }
}
