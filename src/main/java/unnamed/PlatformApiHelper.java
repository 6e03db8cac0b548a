/*
 * Thin wrappers that each make one platform call: either creating a fresh topics request builder
 * or setting a background-activity start mode on the given ActivityOptions. Two of the setters fix
 * the mode and return the setter's result, and one takes the mode from the caller and returns
 * nothing.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;
import android.app.ActivityOptions;

/**
 * Static wrappers around newer platform APIs.
 */
public abstract class PlatformApiHelper {
    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    public static ActivityOptions withBackgroundStartIfVisible(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(4);
    }

    public static void setBackgroundStartMode(ActivityOptions options, int mode) {
        options.setPendingIntentBackgroundActivityStartMode(mode);
    }

    public static ActivityOptions withBackgroundStartAllowed(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(1);
    }
}
