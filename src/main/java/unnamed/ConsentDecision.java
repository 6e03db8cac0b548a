package unnamed;

import com.belromex.autodafe.AutodafeBridge;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Whether ads may be requested under the user's consent (the UMP consent information).
 */
public final class ConsentDecision {
    private ConsentDecision() {
    }

    /** placement is not used: the consent covers every ad format. */
    public static boolean canRequest(String placement) {
        try {
            return UserMessagingPlatform.getConsentInformation(AutodafeBridge.instance()).canRequestAds();
        } catch (Exception e) {
            return false;
        }
    }
}
