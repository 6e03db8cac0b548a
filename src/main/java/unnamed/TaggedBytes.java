/*
 * Pairs an int tag with a byte array, storing the array reference as given without copying it.
 */
package unnamed;

public final class TaggedBytes {
    public final int tag;
    public final byte[] bytes;

    public TaggedBytes(int n, byte[] byArray) {
        this.tag = n;
        this.bytes = byArray;
    }
}
