package unnamed;

/**
 * Fixed settings of this build for the premium offer and the rate prompt.
 */
public final class BuildFlags {
    /** Whether the premium screen is offered at all (after onboarding and on launches). */
    public static final boolean premiumEnabled = true;
    /** Whether the premium and rate prompts open by themselves (after onboarding). */
    public static final boolean promptsEnabled = true;
    /** Launches counted before the premium screen is offered again. */
    public static final double premiumPromptInterval = 3;
    /** How often in all the premium screen is offered by itself. */
    public static final double premiumPromptLimit = 3;
    /** How often in all the rate prompt is shown by itself. */
    public static final int maxRatePrompts = 3;
    /** Counted launches after which the rate prompt is armed. */
    public static final int rateCounterLimit = 3;
    /** Whether the Play in-app review flow is tried before the own rate screen. */
    public static final boolean inAppReview = true;
    /** Lowest star rating that is sent on to the store page; lower ratings ask for feedback. */
    public static final float minStoreRating = 4f;

    private BuildFlags() {
    }
}
