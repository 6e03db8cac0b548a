/*
 * Runnable that BillingStartCallback posts when the Play connection drops during setup; on the
 * main thread it passes state 3 to that callback's BillingHelper.deliver, which drops it if the
 * helper is cancelled or this start was already answered.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers a billing result on the main thread (BillingStartCallback; moved here from the merged
 * MultiTask, kind 9).
 */
public final class BillingDeliveryTask implements Runnable {
    public final byte kind;
    public Object first;
    public Object second;
    public Object third;

    /**
     * Arguments arrive in the order third, first, second: the BillingStartCallback, the
     * BillingDelivery, then the shared done flag.
     */
    public BillingDeliveryTask(Object third, Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9: {
                ((BillingStartCallback) this.third).handler.deliver((BillingDelivery) this.first, (AtomicBoolean) this.second, 3);
                break;
            }
            default:
                throw new IllegalArgumentException("BillingDeliveryTask kind " + kind);
        }
    }
}
