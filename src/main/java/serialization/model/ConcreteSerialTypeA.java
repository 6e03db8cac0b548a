/*
 * Concrete JsonFormat that passes its config and purchase listener straight through.
 */
package serialization.model;

public final class ConcreteSerialTypeA extends JsonFormat {
    public ConcreteSerialTypeA(JsonConfig config, purchases.PurchaseUpdateListener listener) {
        super(config, listener);
    }
}
