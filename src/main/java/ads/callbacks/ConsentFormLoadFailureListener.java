/*
 * Receives consent form load failures and ignores them, so a failed load changes no state.
 */
package ads.callbacks;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
    }
}
