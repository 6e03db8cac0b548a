// Stand-in for the Appodeal SDK's entry point (com.appodeal.ads.Appodeal), which needs the Appodeal ad
// network. Nothing is initialized and no ad is shown.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }
}
