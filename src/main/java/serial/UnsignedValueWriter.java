/*
 * A writer subclass that prints bytes, shorts, ints and longs as unsigned decimal numbers. The
 * text goes to o when the unsigned flag is set and to m otherwise.
 */
package serial;

import androidx.appcompat.app.u0_2;

public final class UnsignedValueWriter extends u0_2 {
    public final boolean unsigned;

    public UnsignedValueWriter(ValueSink sink, boolean unsigned) {
        super(sink, false);
        this.unsigned = unsigned;
    }

    @Override // androidx.appcompat.app.u0_2
    public final void i(byte b) {
        boolean quoted = this.unsigned;
        // Masking with 255 removes sign extension, so byte -1 prints as 255 and byte -128 prints
        // as 128.
        String valueOf = String.valueOf(b & 255);
        if (quoted) {
            o(valueOf);
        } else {
            m(valueOf);
        }
    }

    @Override // androidx.appcompat.app.u0_2
    public final void k(int i) {
        boolean quoted = this.unsigned;
        // Integer.toUnsignedString reads all 32 bits as magnitude, so -1 prints as 4294967295.
        String unsignedString = Integer.toUnsignedString(i);
        if (quoted) {
            o(unsignedString);
        } else {
            m(unsignedString);
        }
    }

    @Override // androidx.appcompat.app.u0_2
    public final void l(long j) {
        boolean quoted = this.unsigned;
        // All 64 bits count as magnitude, so -1L prints as 18446744073709551615.
        String unsignedString = Long.toUnsignedString(j);
        if (quoted) {
            o(unsignedString);
        } else {
            m(unsignedString);
        }
    }

    @Override // androidx.appcompat.app.u0_2
    public final void n(short s) {
        boolean quoted = this.unsigned;
        // Masking with 65535 turns short -1 into 65535.
        String valueOf = String.valueOf(s & 65535);
        if (quoted) {
            o(valueOf);
        } else {
            m(valueOf);
        }
    }
}
