package unnamed;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads attestation handler that answers "omid-native:?method=attest"
 * URLs of ad web views (ConnectionHelper.isOmidNativeUrl). The ad SDK is not part of this build,
 * so no attestation is made.
 */
public final class AttestationHandler {
    private AttestationHandler() {
    }

    public static void handleAttestation(Context context, String mechanism, AttestationRequest request) {
    }
}
