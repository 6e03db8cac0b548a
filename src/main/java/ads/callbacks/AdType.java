/*
 * Enumerates the ad formats; InitCompleteListener looks for three of them, never BANNER.
 */
package ads.callbacks;

public enum AdType {
    BANNER,
    INTERSTITIAL,
    OPEN_AD,
    REWARDED
}
