/*
 * Runnable that delivers one payload to a handler, calling c for kind 0 and d for any other kind.
 */
package unnamed;

public final class DeliveryTask implements Runnable {
    public final byte kind;
    public final yads.c06 handler;
    public final yads.zm0 payload;

    public DeliveryTask(yads.c06 handler, yads.zm0 payload, byte b) {
        this.kind = b;
        this.handler = handler;
        this.payload = payload;
    }

    public final void run() {
        byte b = this.kind;
        yads.zm0 payload = this.payload;
        yads.c06 handler = this.handler;
        // Only 0 is matched, so every other byte, negatives included, takes the d call.
        switch (b) {
            case 0:
                handler.c(payload);
                return;
            default:
                handler.d(payload);
                return;
        }
    }
}
