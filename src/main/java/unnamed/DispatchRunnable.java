/*
 * Defers one of several fixed actions on a stored target so it can be posted as a Runnable, with
 * the action chosen by the kind byte. The target is kept as a plain Object and cast in run to the
 * type its kind requires.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {

    public final byte kind;
    public final Object target;

    public DispatchRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        byte b = this.kind;
        Object obj = this.target;
        // Kinds 0 to 9 each cast the target, act and return; any other kind reaches the final
        // call, and a target of the wrong type for its kind throws ClassCastException.
        switch (b) {
            case 0:
                ((yads.rn0) obj).b();
                return;
            case 1:
                ((com.applovin.impl.s3) obj).notifyDataSetChanged();
                return;
            case 2:
                ((com.applovin.impl.s5) obj).e();
                return;
            case 3:
                com.applovin.impl.s8.e((com.applovin.impl.s8) obj);
                return;
            case 4:
                com.vungle.ads.internal.u2.a((com.vungle.ads.internal.u2) obj);
                return;
            case 5:
                ((com.applovin.impl.w2) obj).notifyDataSetChanged();
                return;
            case 6:
                yads.wb1.a((g92) obj);
                return;
            case 7:
                yads.wq5.a((yads.wq5) obj);
                return;
            case 8:
                yads.ww1.a((yads.ww1) obj);
                return;
            case 9:
                com.vungle.ads.internal.ui.x.a(true, (com.vungle.ads.internal.ui.x) obj);
                return;
        }
        yads.xf.a((h00) obj);
    }
}
