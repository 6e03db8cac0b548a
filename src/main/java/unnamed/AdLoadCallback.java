package unnamed;

import java.util.Date;
import java.util.Objects;

public final class AdLoadCallback extends qg {
    public final AppState2 manager;

    public AdLoadCallback(AppState2 manager) { this.manager = manager; }

    @Override public final void k(jl1 ad) {
        manager.loading = false;
        manager.openAd = null;
        Objects.toString(ad);
        AppUtils2.logEvent(AnalyticsTag.params(ad.a, "open_ad", "admob"), "app_ad_failed");
        if (!manager.reloadDisabled && AppState2.shouldRetry(ad.a)) manager.loadAd();
    }

    @Override public final void l(Object ad) {
        al4 openAd = (al4) ad;
        manager.loading = false;
        manager.loadTime = new Date().getTime();
        manager.openAd = openAd;
        openAd.b.c = new d6(this, (byte) 2);
    }
}
