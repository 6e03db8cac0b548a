/*
 * Final OutputWriter subclass that only hands its data type byte to the parent constructor.
 */
package unnamed;

public final class ByteHolder extends OutputWriter {

    public ByteHolder(byte dataType) {
        super(dataType);
    }
}
