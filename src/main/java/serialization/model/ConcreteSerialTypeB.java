/*
 * Second concrete JsonFormat, passing its config and listener straight to JsonFormat.
 */
package serialization.model;

public final class ConcreteSerialTypeB extends JsonFormat {
    public ConcreteSerialTypeB(JsonConfig config, purchases.PurchaseUpdateListener listener) {
        super(config, listener);
    }
}
