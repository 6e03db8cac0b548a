// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which cannot
// reach Google ad servers here: nothing is loaded or shown, and every load reports a failure.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
