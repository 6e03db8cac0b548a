/*
 * Starts loading the consent form after consent information updates successfully. The load runs
 * only if the activity is alive, a form is available and ConsentDecision.canRequest(null) permits
 * it. ConsentFormLoadListener then decides whether to show the form.
 */
package ads.callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import unnamed.AppState2;
import unnamed.AppUtils2;
import unnamed.ConsentDecision;

import webtools.ddm.com.webtools.ui.MainActivity;

public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AppState2 adManager;

    public ConsentUpdateListener(AppState2 manager) {
        this.adManager = manager;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        AppState2 manager = this.adManager;
        if (AppUtils2.isAlive(manager.activity) && manager.consentInfo.isConsentFormAvailable()) {
            MainActivity activity = manager.activity;
            if (ConsentDecision.canRequest(null)) {
                try {
                    // Exceptions thrown while starting the load are swallowed so the callback
                    // returns quietly; load failures reported later go to
                    // ConsentFormLoadFailureListener.
                    UserMessagingPlatform.loadConsentForm(activity, new ConsentFormLoadListener(manager, activity), new ConsentFormLoadFailureListener());
                } catch (Exception ignored) {}
            }
        }
    }
}
