/*
 * Defers one of three static MaxFullscreenAdImpl calls, each taking the stored ad and ad unit ID,
 * so it can run later or on another thread. Action 0 selects e, action 1 selects t, and any other
 * value selects s.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;

public final class FullscreenAdTask implements Runnable {

    public final byte action;
    public final MaxFullscreenAdImpl ad;
    public final String adUnitId;

    public FullscreenAdTask(MaxFullscreenAdImpl ad, String adUnitId, byte action) {
        this.action = action;
        this.ad = ad;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                MaxFullscreenAdImpl.e(this.ad, this.adUnitId);

                return;
            }

            case 1: {
                MaxFullscreenAdImpl.t(this.ad, this.adUnitId);
                return;
            }

            default: {
                MaxFullscreenAdImpl.s(this.ad, this.adUnitId);
            }
        }
    }
}
