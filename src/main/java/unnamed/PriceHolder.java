package unnamed;

/**
 * The price shown for a premium tier. label is the store's formatted price, or "N/A" when it is
 * not known (the premium screen then hides it).
 */
public final class PriceHolder {
    public final String productId;
    public final Object label;

    /** A tier whose price is not known: Pay2Store prices are not available in this build. */
    public PriceHolder(String productId) {
        this(productId, null);
    }

    public PriceHolder(String productId, String label) {
        this.productId = productId;
        this.label = label != null ? label : "N/A";
    }
}
