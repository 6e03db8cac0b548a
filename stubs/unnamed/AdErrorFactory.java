package unnamed;

import com.google.android.gms.ads.AdError;

/**
 * Stand-in for the Google Mobile Ads SDK's internal error factory: builds the AdError for an SDK
 * error code (0 internal error, 1 invalid request, 2 network error, 3 no fill).
 */
public final class AdErrorFactory {
    private static final String[] MESSAGES = {"Internal error.", "Invalid request.", "Network error.", "No fill."};

    private AdErrorFactory() {
    }

    public static AdError create(int code, String message, AdError cause) {
        if (message == null) {
            message = code >= 0 && code < MESSAGES.length ? MESSAGES[code] : "Error " + code;
        }
        return new AdError(code, message, "com.google.android.gms.ads");
    }
}
