/*
 * Reads a 4-byte key, an unsigned flags value and a bitmap that fills the rest of the record,
 * turning the bitmap into a sorted array of set-bit positions. formatValue prints the key, the
 * flags and each position. writeTo rebuilds a bitmap only as long as the highest position needs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class IndexSetRecord extends Attribute {
    public byte[] key;
    public short flags;
    public int[] bitIndexes;

    @Override
    public final void readFrom(PacketReader reader) {
        this.key = reader.readBytes(4);
        this.flags = (short) reader.readUnsigned();
        byte[] packedFlags = reader.readRemaining();
        ArrayList<Integer> setBits = new ArrayList<>();
        // Most significant bit of each byte comes first
        for (int byteIndex = 0; byteIndex < packedFlags.length; byteIndex++) {
            for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                // The mask is 1 << (7 - bitIndex). For example, byte 0 with value 0x80 adds
                // position 0, and byte 1 with value 0x01 adds position 15.
                if ((packedFlags[byteIndex] & 0xFF & 1 << 7 - bitIndex) != 0) {
                    setBits.add(byteIndex * 8 + bitIndex);
                }
            }
        }
        this.bitIndexes = new int[setBits.size()];
        for (int i = 0; i < setBits.size(); i++) {
            this.bitIndexes[i] = setBits.get(i);
        }
        // writeTo treats the last element as the largest when sizing the bitmap, so the array must
        // stay ascending.
        Arrays.sort(this.bitIndexes);
    }

    @Override
    public final String formatValue() {
        StringBuilder sb = new StringBuilder(ByteFormat.toText(this.key)).append(" ").append(this.flags);
        for (int index : this.bitIndexes) {
            sb.append(" ").append(index);
        }
        return sb.toString();
    }

    @Override
    public final void writeTo(PacketWriter writer, WriteContext context, boolean flag) {
        writer.writeAll(this.key);
        writer.writeUnsigned(this.flags);
        // Sized by the highest index, e.g. 17 gives 17 / 8 + 1 = 3 bytes. Trailing zero bytes that
        // were read in are not written back. An empty set writes no bitmap bytes.
        int packedLength = this.bitIndexes.length == 0 ? 0 : this.bitIndexes[this.bitIndexes.length - 1] / 8 + 1;
        byte[] packedFlags = new byte[packedLength];
        for (int index : this.bitIndexes) {
            // For example, index 10 sets mask 1 << 5, which is 0x20, in byte 1.
            packedFlags[index / 8] = (byte) ((1 << (7 - index % 8)) | packedFlags[index / 8]);
        }
        writer.writeBytes(packedFlags, 0, packedLength);
    }
}
