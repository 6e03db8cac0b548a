package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * After a consent info update, loads the consent form when one is available and the activity is
 * alive, and shows it while consent is still required.
 */
public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AppState2 ads;

    public ConsentInfoListener(AppState2 ads) {
        this.ads = ads;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        final ConsentInformation info = ads.consentInfo;
        if (info == null || !AppUtils2.isAlive(ads.activity) || !info.isConsentFormAvailable()) return;
        try {
            // Load and show errors are dropped: no form is shown then.
            UserMessagingPlatform.loadConsentForm(ads.activity, form -> {
                if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED && AppUtils2.isAlive(ads.activity)) {
                    form.show(ads.activity, error -> { });
                }
            }, error -> { });
        } catch (Exception ignored) {
        }
    }
}
