/*
 * Accepts the consent form's dismissal and does nothing with it, including any error.
 */
package ads.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    @Override
    public final void onConsentFormDismissed(FormError formError) {
    }
}
