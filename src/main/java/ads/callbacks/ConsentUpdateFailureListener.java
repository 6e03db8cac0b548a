/*
 * Receives failures of a consent information update and ignores them, leaving all state untouched.
 */
package ads.callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
    }
}
