package unnamed;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's internal controller of a web-based ad view, the
 * controller that ForwardingWebViewClient kind 4 reports to. The ads SDK is not part of this
 * build, so nothing builds one here.
 */
public class AdViewController {
    public final Context context;
    public final String baseUrl;
    public RemoteAdListener adListener;
    public int adHeight;

    public AdViewController(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setAdHeight(int height) {
        adHeight = height;
    }
}
