package codec;

/**
 * Holds copies of a short table and a byte table, together with a factor and a label.
 */
public abstract class CodeTable {

    /**
     * Table with {@code short} values.
     */
    public final short[] shortValues;

    /**
     * Table with {@code byte} values.
     */
    public final byte[] byteValues;

    /**
     * Factor.
     */
    public final float factor;

    /**
     * Label.
     */
    public final String label;

    /**
     * Create new code table instance. Both arrays are copied.
     */
    public CodeTable(short[] shortValues, byte[] rightShifts, float factor, String label) {
        // Copying the arrays means later changes to the caller's arrays do not reach this table. A
        // null array throws here.
        this.shortValues = shortValues.clone();
        this.byteValues = rightShifts.clone();
        this.factor = factor;
        this.label = label;
    }
}
