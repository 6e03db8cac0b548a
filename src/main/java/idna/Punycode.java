package idna;

import bytes.ByteSequence;

import encoding.Utf8Encoder;

/**
 * Punycode helpers: bias adaptation and digit encoding.
 */
public abstract class Punycode {

    /** Parameters for {@link #adapt}. */
    private static final int base = 36;
    private static final int damp = 700;
    private static final int skew = 38;
    private static final int tmax = 26;
    private static final int tmin = 1;

    /** The {@code xn--} prefix. */
    public static final ByteSequence prefix;

    static {
        ByteSequence empty = ByteSequence.EMPTY;
        prefix = Utf8Encoder.encode("xn--");
    }

    /**
     * Returns the new bias after a character has been processed.
     */
    public static int adapt(int delta, int numPoints, boolean firstTime) {
        // The first adaptation divides delta by damp (700). Later adaptations only halve it.
        int delta2 = firstTime ? delta / damp : delta / 2;
        // numPoints must not be zero, or this throws ArithmeticException.
        delta2 = delta2 + (delta2 / numPoints);

        int k = 0;
        // The threshold is (35 * 26) / 2 = 455. Each pass divides by 35 and adds 36 to k.
        while (delta2 > ((base - tmin) * tmax) / 2) {
            delta2 = delta2 / (base - tmin);
            k += base;
        }
        // Example: adapt(1000, 1, true) gives 1000 / 700 = 1, then 1 + 1 = 2. The loop is skipped,
        // and the result is (36 * 2) / 40 = 1.
        return k + (((base - tmin + 1) * delta2) / (delta2 + skew));
    }

    /**
     * Returns the character for a base-36 digit: {@code 'a'..'z'} for 0..25, {@code '0'..'9'} for 26..35.
     */
    public static int digitToChar(int i) {
        if (i < 26) {
            return 'a' + i;
        }
        if (i >= 36) {
            throw new IllegalStateException(("unexpected digit: " + i).toString());
        }
        // Maps 26 to '0' and 35 to '9'.
        return (i - 26) + '0';
    }

}
