/*
 * Immutable inclusive range of int code points, ordered by start and then end, with value equality
 * and a bracketed hexadecimal text form; RangeSet stores and searches arrays of these.
 */
package net.zennotro;

import text.StringHelpers;

import java.util.Locale;

public final class CodePointRange implements Comparable {
    public final int start, end;

    public CodePointRange(int codePoint) {
        this.start = codePoint;
        this.end = codePoint;
    }

    /**
     * Rejects a reversed pair such as (5, 3) with IllegalArgumentException, so every instance
     * built here has start <= end.
     */
    public CodePointRange(int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException(StringHelpers.joinInts(start, end, "Reversed ", "-"));
        }
        this.start = start;
        this.end = end;
    }

    /**
     * Casting the argument throws ClassCastException for any other type; for example [3,9] sorts
     * before [3,10], which sorts before [4,4].
     */
    @Override
    public final int compareTo(Object o) {
        CodePointRange other = (CodePointRange) o;
        int thisValue = this.start;
        int otherValue = other.start;
        if (thisValue >= otherValue) {
            if (thisValue > otherValue) {
                return 1;
            } else {
                thisValue = this.end;
                otherValue = other.end;
                if (thisValue < otherValue) {
                    return -1;
                } else {
                    return thisValue > otherValue ? 1 : 0;
                }
            }
        } else {
            return -1;
        }
    }

    @Override
    public final boolean equals(Object o) {
        return o != null && CodePointRange.class == o.getClass() ? this.start == ((CodePointRange) o).start &&
                this.end == ((CodePointRange) o).end : false;
    }

    /**
     * Consistent with equals; for example [1,2] hashes to 1 * 31 + 2 = 33.
     */
    @Override
    public final int hashCode() {
        return this.start * 31 + this.end;
    }

    /**
     * The fixed English locale keeps the output independent of the default locale; 65..90 prints
     * as [41,5A].
     */
    @Override
    public final String toString() {
        String start = Integer.toHexString(this.start);
        Locale locale = Locale.ENGLISH;
        return StringHelpers.joinStrings("[", start.toUpperCase(locale), ",", Integer.toHexString(this.end).toUpperCase(locale), "]");
    }
}
