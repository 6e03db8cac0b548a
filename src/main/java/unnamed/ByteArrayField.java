/*
 * Attribute whose value is a non-empty byte array: readFrom takes the bytes and calls
 * Validation.fail on an empty array, writeTo writes them unchanged, and toText renders them as
 * hex.
 */
package unnamed;

public final class ByteArrayField
        extends Attribute {
    public byte[] data;

    @Override
    public final void readFrom(PacketReader packetReader) {
        this.data = packetReader.readBytes();
        if (this.data.length != 0) return;
        Validation.fail("data is required and must be non-empty");
    }

    @Override
    public final void writeTo(PacketWriter packetWriter, WriteContext writeContext, boolean bl) {
        packetWriter.writeBytes(this.data);
    }

    @Override
    public final String toText() {
        return TaskUtils.toHexString(this.data);
    }
}
