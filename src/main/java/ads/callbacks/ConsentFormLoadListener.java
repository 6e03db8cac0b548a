/*
 * Shows a freshly loaded consent form over the main activity, but only when the manager's consent
 * information reports a consent status equal to 2; otherwise the loaded form is not shown.
 */
package ads.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import webtools.ddm.com.webtools.extensions.AdManager;
import webtools.ddm.com.webtools.ui.MainActivity;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final MainActivity activity;
    public final AdManager adManager;

    public ConsentFormLoadListener(AdManager adManager, MainActivity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        if (adManager.consentInformation.getConsentStatus() == 2) {
            // The dismissal goes to a listener that ignores it.
            form.show(this.activity, new ConsentDismissListener());
        }
    }
}
