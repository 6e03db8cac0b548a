/*
 * Presents a char array as a CharSequence whose length is the public end field. end starts at the
 * array length and can be lowered to expose only a prefix.
 */
package serial;

import text.CharArrays;

public final class CharArraySequence implements CharSequence {
    public final char[] chars;
    public int end;

    public CharArraySequence(char[] chars) {
        this.chars = chars;
        this.end = chars.length;
    }

    @Override // java.lang.CharSequence
    public final char charAt(int i) {
        return this.chars[i];
    }

    @Override // java.lang.CharSequence
    public final int length() {
        return this.end;
    }

    @Override // java.lang.CharSequence
    public final CharSequence subSequence(int startIndex, int endIndex) {
        return CharArrays.rangeToString(this.chars, startIndex, Math.min(endIndex, this.end));
    }

    @Override // java.lang.CharSequence
    public final String toString() {
        int i = this.end;
        // The min of a value with itself is that value, so the whole prefix up to end is
        // converted.
        return CharArrays.rangeToString(this.chars, 0, Math.min(i, i));
    }
}
