package unnamed;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * A failed consent info update is ignored; the next resume asks again.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
    }
}
