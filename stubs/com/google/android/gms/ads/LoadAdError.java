// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which cannot
// reach Google ad servers here: nothing is loaded or shown, and every load reports a failure.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Error code the SDK uses when no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
