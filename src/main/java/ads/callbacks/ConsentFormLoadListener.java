/*
 * Shows a loaded consent form over the main activity only while the shared consent information
 * still reports consent as required, handing dismissal to a ConsentDismissListener.
 */
package ads.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import unnamed.AppState2;

import webtools.ddm.com.webtools.ui.MainActivity;

public final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final MainActivity activity;
    public final AppState2 adManager;

    public ConsentFormLoadListener(AppState2 adManager, MainActivity activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        // Status 2 is the UMP REQUIRED value; for any other status the loaded form is dropped
        // without being shown.
        if (adManager.consentInfo.getConsentStatus() == 2) {
            form.show(this.activity, new ConsentDismissListener());
        }
    }
}
