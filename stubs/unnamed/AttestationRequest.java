package unnamed;

import java.util.Map;

/**
 * Stand-in for the Google Mobile Ads attestation request: the query parameters of an
 * "omid-native" attest URL (see AttestationHandler).
 */
public final class AttestationRequest {
    public final Map<String, String> parameters;

    public AttestationRequest(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
