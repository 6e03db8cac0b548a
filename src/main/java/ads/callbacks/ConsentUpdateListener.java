/*
 * After consent information refreshes, loads the consent form only if the activity is still alive,
 * a form is available and AdPolicy allows it. ConsentFormLoadListener then decides whether the
 * loaded form is shown.
 */
package ads.callbacks;

import adconfig.AdPolicy;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.webview.AppUtils;

import webtools.ddm.com.webtools.extensions.AdManager;
import webtools.ddm.com.webtools.ui.MainActivity;

public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AdManager adManager;

    public ConsentUpdateListener(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        AdManager manager = this.adManager;
        if (AppUtils.isAlive(manager.activity) && manager.consentInformation.isConsentFormAvailable()) {
            MainActivity activity = manager.activity;
            // Passes null rather than an ad format name to the policy check.
            if (AdPolicy.isAllowed(null)) {
                try {
                    // Any exception thrown while starting the load is caught and dropped, so this
                    // callback always returns normally.
                    UserMessagingPlatform.loadConsentForm(activity, new ConsentFormLoadListener(manager, activity), new ConsentFormLoadFailureListener());
                } catch (Exception ignored) {}
            }
        }
    }
}
