package unnamed;

/**
 * Ad formats MainActivity can enable (it uses OPEN_AD only).
 */
public enum AdManager {
    OPEN_AD,
    BANNER,
    REWARDED,
    INTERSTITIAL
}
