/*
 * Holds a set of code points as an array of ranges searched with MultiComparator case 0, plus one
 * cached gap used to reject lookups early. The ranges must be sorted and non-overlapping for the
 * binary searches to hold. Nameprep calls contains for single characters and intersects for whole
 * strings, passing the span that codePointRange computes.
 */
package net.zennotro;

import java.util.Arrays;
import java.util.List;

public final class RangeSet {
    public static final MultiComparator COMPARATOR = new MultiComparator(0);
    /**
     * The gap between ranges where a search for 'a' lands, or null when 'a' falls inside a range.
     * With no ranges it spans 0..Integer.MAX_VALUE.
     */
    public final CodePointRange mostSignificantGap;
    public final CodePointRange[] ranges;

    public RangeSet(List list) {
        CodePointRange[] codePointRangeArr = (CodePointRange[]) list.toArray(new CodePointRange[list.size()]);
        this.ranges = codePointRangeArr;
        CodePointRange codePointRange = null;

        if (codePointRangeArr.length == 0) {
            codePointRange = new CodePointRange(0, Integer.MAX_VALUE);
        } else {
            int length = Arrays.binarySearch(codePointRangeArr, new CodePointRange('a'), COMPARATOR);
            if (length < 0) {
                length = -(length + 1);
                // With ranges 0..64 and 128..200, an insertion point of 1 gives the gap 65..127.
                codePointRange = length == 0
                ? new CodePointRange(0, codePointRangeArr[0].start - 1)
                : length == codePointRangeArr.length
                ? new CodePointRange(codePointRangeArr[codePointRangeArr.length - 1].end + 1, Integer.MAX_VALUE)
                : new CodePointRange(codePointRangeArr[length - 1].end + 1, codePointRangeArr[length].start - 1);
            }
        }
        this.mostSignificantGap = codePointRange;
    }

    public static CodePointRange codePointRange(CharSequence charSequence) {
        // Returns the lowest and highest code point, reading a surrogate pair as one; "aZ" gives
        // 90..97. An empty sequence gives Integer.MIN_VALUE..Integer.MAX_VALUE, which no gap or
        // span contains.
        int length = charSequence.length();
        int index = 0;
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        if (length == 0) {
            min = Integer.MIN_VALUE;
            max = Integer.MAX_VALUE;
        } else {
            while (index < length) {
                int codePoint = Character.codePointAt(charSequence, index);
                min = Math.min(min, codePoint);
                max = Math.max(max, codePoint);
                index += Character.charCount(codePoint);
            }
        }
        return new CodePointRange(min, max);
    }

    public final boolean contains(int n) {
        CodePointRange gap = this.mostSignificantGap;
        return (gap == null || n < gap.start || n > gap.end) 
        && Arrays.binarySearch(this.ranges, new CodePointRange(n), COMPARATOR) >= 0;
    }

    /**
     * range must be the span of sequence as codePointRange returns it. An empty sequence gives
     * false.
     */
    public final boolean intersects(CharSequence sequence, CodePointRange range) {
        int end = range.end;
        int start = range.start;
        int length = sequence.length();
        if (length != 0) {
            CodePointRange gap = this.mostSignificantGap;
            if (gap != null) {
                int gapStart = gap.start;
                if (gapStart <= start) {
                    int gapEnd = gap.end;
                    // A span lying wholly inside the gap touches no range.
                    if (start <= gapEnd && gapStart <= end && end <= gapEnd) {
                        return false;
                    }
                }
            }

            CodePointRange endRange = new CodePointRange(end);
            CodePointRange[] ranges = this.ranges;
            MultiComparator comparator = COMPARATOR;
            int endIndex = Arrays.binarySearch(ranges, endRange, comparator);
            int next = endIndex + 1;
            // The start is searched only among ranges up to the end's position. Equal results mean
            // both ends are in one range (true) or one gap (false). If only one end lies inside a
            // range, that code point is a member, so the result is true.
            int startIndex = Arrays.binarySearch(ranges, 0, endIndex < 0 ? -next : next, new CodePointRange(start), comparator);
            if (startIndex == endIndex) {
                if (startIndex < 0) {
                    return false;
                }
            } else if (startIndex < 0 && endIndex < 0) {
                // Both ends fall between ranges: look up every code point of the sequence
                int from = -(startIndex + 1);
                // Ranges from..to-1 lie between the ends. For ranges 10..20 and 30..40 with code
                // points 5 and 25, from is 0 and to is 1, and neither point hits 10..20, so the
                // result is false.
                int to = -(endIndex + 1);
                int index = 0;
                int codePoint;
                do {
                    if (index >= length) {
                        return false;
                    }
                    codePoint = Character.codePointAt(sequence, index);
                    index += Character.charCount(codePoint);
                } while (Arrays.binarySearch(ranges, from, to, new CodePointRange(codePoint), comparator) < 0);
            }
            return true;
        }

        return false;
    }

    @Override
    public final String toString() {
        CodePointRange[] ranges = this.ranges;
        CodePointRange gap = this.mostSignificantGap;
        StringBuilder sb = new StringBuilder();
        sb.append("RangeSet{ranges=");
        sb.append(Arrays.asList(ranges));
        sb.append(", mostSignificantGap=");
        sb.append(gap);
        sb.append("}");
        return sb.toString();
    }
}
