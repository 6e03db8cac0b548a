/*
 * Keeps one bit position across calls, so reads and skips consume the array in call order. length
 * is stored but never consulted, so reading past the array throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Reads a byte array bit by bit, most significant bit first.
 */
public final class BitReader {
    public final byte[] data;
    public final int length;
    private int bitOffset;

    public BitReader(int length, byte[] data) {
        this.length = length;
        this.data = data;
    }

    public boolean readFlag() {
        return readBits(1) == 1;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            // bitOffset >> 3 picks the byte and 7 - (bitOffset & 7) the shift from its top bit;
            // offset 10 reads byte 1, shift 5.
            int bit = (data[bitOffset >> 3] >> (7 - (bitOffset & 7))) & 1;
            value = (value << 1) | bit;
            bitOffset++;
        }
        return value;
    }

    public void skipBit() {
        bitOffset++;
    }

    public void skipBits(int count) {
        bitOffset += count;
    }
}
