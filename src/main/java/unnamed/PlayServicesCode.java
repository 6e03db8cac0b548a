package unnamed;

/**
 * Google Play services versions the app needs (the value of the client library's
 * GOOGLE_PLAY_SERVICES_VERSION_CODE).
 */
public final class PlayServicesCode {
    /** Lowest Play services version billing needs. */
    public static final int minVersion = 12451000;
    /** Lowest Play services version the in-app review needs. */
    public static final int versionCode = 12451000;

    private PlayServicesCode() {
    }
}
