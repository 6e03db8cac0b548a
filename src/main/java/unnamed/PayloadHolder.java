/*
 * Immutable wrapper around a single Payload reference set at construction.
 */
package unnamed;

public final class PayloadHolder {

    public final Payload value;

    public PayloadHolder(Payload value) {
        this.value = value;
    }

}
