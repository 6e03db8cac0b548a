/*
 * Prepares a string stringprep-style: it rejects unassigned code points, drops characters mapped
 * to nothing, case-folds, applies canonical decomposition, reordering and composition, then
 * rejects prohibited code points and misplaced right-to-left text. The lookup sets are RangeSet
 * instances built once in the static block from StringprepData tables, and prepare only reads them
 * and the decomposition and composition tables. Failures surface as StringprepException.
 */
package net.zennotro;

import androidx.appcompat.app.v0_2;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class Nameprep {

    /**
     * A string whose lowest and highest code points both fall in one of these spans is returned
     * unchanged. For example, "abc" (97..99) lies in 91..127, while any uppercase letter (65..90)
     * lies in neither and forces full processing.
     */
    public static final CodePointRange[] ASCII_EXCLUDED = {new CodePointRange(91, 127), new CodePointRange(0, 64)};
    public static final RangeSet MAPPED_TO_NOTHING;
    public static final RangeSet RAL_CODE_POINTS;
    public static final RangeSet UNASSIGNED;
    public static final RangeSet PROHIBITED;
    public static final RangeSet L_CODE_POINTS;

    /**
     * Null throws NullPointerException. The empty string comes back empty, since every check on an
     * empty buffer reports no match.
     */
    public static String prepare(String str) throws StringprepException {
        int[][] compositionPages = StringprepData.compositionPages;
        if (str == null) {
            throw new NullPointerException();
        }
        CodePointRange codePointRange = RangeSet.codePointRange(str);
        for (CodePointRange excluded : ASCII_EXCLUDED) {
            if (excluded.start <= codePointRange.start && codePointRange.end <= excluded.end) {
                return str;
            }
        }
        if (UNASSIGNED.intersects(str, codePointRange)) {
            throw new StringprepException("Contains unassigned code points.");
        }
        StringBuilder sb = new StringBuilder(str);
        int index = 0;
        // The index advances only when nothing was deleted, so a run of removable characters is
        // dropped entirely.
        while (index < sb.length()) {
            if (MAPPED_TO_NOTHING.contains(sb.charAt(index))) {
                sb.deleteCharAt(index);
            } else {
                index++;
            }
        }

        // Case folding
        char[] caseFoldChars = StringprepData.caseFoldChars;
        String[] caseFoldMappings = StringprepData.caseFoldMappings;
        for (int i = 0; i < sb.length(); i++) {
            // caseFoldChars must be sorted for the binary search, and the hit's position indexes
            // the parallel mapping array.
            int binarySearch = Arrays.binarySearch(caseFoldChars, sb.charAt(i));
            if (binarySearch >= 0) {
                String mapping = caseFoldMappings[binarySearch];
                sb.replace(i, i + 1, mapping);
                // Skips the inserted text so a mapping's output is not folded again. A two-char
                // mapping moves i on by one before the loop's increment, and an empty mapping
                // steps back one so the character that slid into position i is still examined.
                i += mapping.length() - 1;
            }
        }

        // Canonical decomposition, Hangul syllables algorithmically
        String mapped = sb.toString();
        int length = mapped.length();
        StringBuilder sb3 = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char charAt = mapped.charAt(i);
            // Code units from U+AC00 to U+D7AF use the Hangul arithmetic below. All others are
            // looked up in the decomposition table.
            if (charAt < '\uac00' || charAt > '\ud7af') {
                int high = 3597;
                int low = 0;
                int decomposition;
                while (true) {
                    // decompositionIndex holds sorted pairs of (character, index into
                    // decompositions). The search yields -1 once mid reaches low without a hit,
                    // and a miss copies the character unchanged.
                    int mid = (low + high) / 2;
                    int[] decompositionIndex = StringprepData.decompositionIndex;
                    int keyIndex = mid * 2;
                    int key = decompositionIndex[keyIndex];
                    if (charAt == key) {
                        decomposition = decompositionIndex[keyIndex + 1];
                        break;
                    }
                    if (mid == low) {
                        decomposition = -1;
                        break;
                    }
                    if (charAt > key) {
                        low = mid;
                    } else {
                        high = mid;
                    }
                }
                if (decomposition == -1) {
                    sb3.append(charAt);
                } else {
                    sb3.append(StringprepData.decompositions[decomposition]);
                }
            } else {
                // Standard Unicode Hangul decomposition: 588 is 21 vowels times 28 trailing slots,
                // and 4352, 4449 and 4519 are the leading, vowel and trailing bases. U+AC01 has
                // index 1, giving 4352, 4449 and 4520. U+AC00 gets trailing 4519, meaning no final
                // consonant, so only two jamo are written. Indexes past 11171 (U+D7A4..U+D7AF)
                // stay as they are.
                int syllableIndex = charAt - 44032;
                String decomposed;
                if (syllableIndex >= 0 && syllableIndex < 11172) {
                    StringBuilder sb4 = new StringBuilder();
                    int leading = syllableIndex / 588 + 4352;
                    int vowel = syllableIndex % 588 / 28 + 4449;
                    int trailing = syllableIndex % 28 + 4519;
                    sb4.append((char) leading);
                    sb4.append((char) vowel);
                    if (trailing != 4519) {
                        sb4.append((char) trailing);
                    }
                    decomposed = sb4.toString();
                } else {
                    decomposed = String.valueOf(charAt);
                }
                sb3.append(decomposed);
            }
        }

        // Canonical reordering by combining class
        if (sb3.length() != 0) {
            boolean z = false;
            // Passes repeat until one makes no swap. A mark whose non-zero class is lower than the
            // class before it is moved left past every character of higher class, and starters
            // have class 0, so nothing crosses one. Classes 0, 230, 220 become 0, 220, 230.
            while (!z) {
                int b2 = StringprepData.getCombiningClass(sb3.charAt(0));
                z = true;
                for (int i9 = 0; i9 < sb3.length() - 1; i9++) {
                    int b3 = StringprepData.getCombiningClass(sb3.charAt(i9 + 1));
                    if (b3 != 0 && b2 > b3) {
                        int i10 = i9 + 1;
                        while (i10 > 0) {
                            int i11 = i10 - 1;
                            if (StringprepData.getCombiningClass(sb3.charAt(i11)) <= b3) {
                                break;
                            }
                            char charAt2 = sb3.charAt(i10);
                            sb3.setCharAt(i10, sb3.charAt(i11));
                            sb3.setCharAt(i11, charAt2);
                            i10--;
                            z = false;
                        }
                    } else {
                        b2 = b3;
                    }
                }
            }
        }

        // Canonical composition
        int lastClass = 0;
        // starterIndex is the last class-0 character, the one later characters may combine into.
        // lastClass is the class of the character just before i.
        int starterIndex = 0;
        for (int i = 0; i < sb3.length(); i++) {
            int combiningClass = StringprepData.getCombiningClass(sb3.charAt(i));
            // A character is tried against the starter when the one before it was a starter or has
            // a different class.
            if (i > 0 && (lastClass == 0 || lastClass != combiningClass)) {
                char first = sb3.charAt(starterIndex);
                char second = sb3.charAt(i);
                int leadingIndex = first - 4352;
                int vowelIndex;
                int composed;
                // Hangul composition inverts the arithmetic above: 4352 with 4449 gives (0 * 21 +
                // 0) * 28 + 44032 = U+AC00. An LV syllable (index divisible by 28) plus a trailing
                // consonant adds the trailing offset.
                if (leadingIndex >= 0 && leadingIndex < 19 && (vowelIndex = second - 4449) >= 0 && vowelIndex < 21) {
                    composed = (leadingIndex * 21 + vowelIndex) * 28 + 44032;
                } else {
                    int syllableIndex = first - 44032;
                    if (syllableIndex >= 0 && syllableIndex < 11172 && syllableIndex % 28 == 0) {
                        int trailingIndex = second - 4519;
                        if (trailingIndex >= 0 && trailingIndex < 28) {
                            composed = first + trailingIndex;
                        } else {
                            composed = -1;
                        }
                    } else {
                        composed = -1;
                    }
                }
                if (composed == -1) {
                    // The high byte picks a page (pages 50 and up, or -1 entries, have none) and
                    // the low byte gives a class index. Indexes 0..143 name a row for a first
                    // character and 144..180 a column for a second. 181..390 is a first that pairs
                    // with one second, stored as {second, result}, and 391 up is a second that
                    // pairs with one first, stored as {first, result}.
                    int firstPage = first >> 8;
                    int[] pageIndex = StringprepData.compositionPageIndex;
                    int firstIndex;
                    int firstPageNumber;
                    if (firstPage < 50 && (firstPageNumber = pageIndex[firstPage]) != -1) {
                        firstIndex = compositionPages[firstPageNumber][first & 0xff];
                    } else {
                        firstIndex = -1;
                    }
                    if (firstIndex >= 181 && firstIndex < 391) {
                        char[][] singleFirstPairs = StringprepData.singleFirstPairs;
                        firstIndex -= 181;
                        char[] pair = singleFirstPairs[firstIndex];
                        if (second == pair[0]) {
                            composed = pair[1];
                        } else {
                            composed = -1;
                        }
                    } else {
                        int secondPage = second >> 8;
                        int secondIndex;
                        int secondPageNumber;
                        if (secondPage < 50 && (secondPageNumber = pageIndex[secondPage]) != -1) {
                            secondIndex = compositionPages[secondPageNumber][second & 0xff];
                        } else {
                            secondIndex = -1;
                        }
                        if (secondIndex >= 391) {
                            char[][] singleSecondPairs = StringprepData.singleSecondPairs;
                            secondIndex -= 391;
                            char[] pair = singleSecondPairs[secondIndex];
                            if (first == pair[0]) {
                                composed = pair[1];
                            } else {
                                composed = -1;
                            }
                        } else if (firstIndex >= 0 && firstIndex < 144 && secondIndex >= 144 && secondIndex < 181) {
                            char[] row = StringprepData.compositionPairs[firstIndex];
                            secondIndex -= 144;
                            // A column past the row's end, or a 0 cell, means the pair has no
                            // composite.
                            if (secondIndex >= row.length || (composed = row[secondIndex]) == 0) {
                                composed = -1;
                            }
                        } else {
                            composed = -1;
                        }
                    }
                }
                // The starter takes the composite and the second character is removed. The
                // continue skips the starterIndex update, so later characters keep combining into
                // the same starter.
                if (composed != -1) {
                    sb3.setCharAt(starterIndex, (char) composed);
                    sb3.deleteCharAt(i);
                    int previous = i - 1;
                    // If the removed character directly followed the starter, lastClass becomes 0;
                    // otherwise it is reloaded from the buffer. Either way i ends at i - 1, so the
                    // increment revisits the character that moved into the removed slot.
                    if (previous == starterIndex) {
                        i = previous;
                        lastClass = 0;
                        continue;
                    }
                    i -= 2;
                    lastClass = StringprepData.getCombiningClass(sb3.charAt(i));
                    i = previous;
                    continue;
                }
            }
            if (combiningClass == 0) {
                starterIndex = i;
            }
            lastClass = combiningClass;
        }

        String sb5 = sb3.toString();
        StringBuilder sb6 = new StringBuilder(sb5);
        CodePointRange codePointRange2 = RangeSet.codePointRange(sb6);
        if (PROHIBITED.intersects(sb6, codePointRange2)) {
            throw new StringprepException("Contains prohibited code points.");
        }
        RangeSet rangeSet = RAL_CODE_POINTS;
        boolean intersects = rangeSet.intersects(sb6, codePointRange2);
        boolean intersects2 = L_CODE_POINTS.intersects(sb6, codePointRange2);
        // Text containing any R or AL character may contain no L character, and it must start and
        // end with an R or AL character. These end checks read UTF-16 code units.
        if (intersects && intersects2) {
            throw new StringprepException("Contains both R and AL code points.");
        }
        if (intersects && (!rangeSet.contains(sb6.charAt(0)) || !rangeSet.contains(sb6.charAt(sb6.length() - 1)))) {
            throw new StringprepException("Leading and trailing code points not both R or AL.");
        }
        return sb6.toString();
    }

    static {
        // Builds each lookup set from StringprepData tables.
        v0_2 holderRef = new v0_2(4);
        holderRef.j(StringprepData.unassigned);
        UNASSIGNED = holderRef.m();
        v0_2 holderRef2 = new v0_2(4);
        holderRef2.i(StringprepData.mappedToNothing);
        MAPPED_TO_NOTHING = holderRef2.m();
        v0_2 holderRef3 = new v0_2(4);
        holderRef3.j(StringprepData.randAlCat);
        RAL_CODE_POINTS = holderRef3.m();
        v0_2 holderRef4 = new v0_2(4);
        holderRef4.j(StringprepData.lCat);
        L_CODE_POINTS = holderRef4.m();
        // PROHIBITED joins the space, control, private-use, non-character, surrogate,
        // inappropriate, display-changing and tagging tables. The span 65535..1114111 is added
        // straight to the list, covering U+FFFF through the top of Unicode.
        v0_2 holderRef5 = new v0_2(4);
        holderRef5.i(StringprepData.nonAsciiSpace);
        holderRef5.j(StringprepData.nonAsciiControl);
        holderRef5.j(StringprepData.privateUse);
        holderRef5.j(StringprepData.nonCharacter);
        holderRef5.j(StringprepData.surrogate);
        holderRef5.j(StringprepData.inappropriateChars);
        holderRef5.j(StringprepData.changeDisplay);
        holderRef5.j(StringprepData.tagging);
        ((ArrayList) holderRef5.c).add(new CodePointRange(65535, 1114111));
        PROHIBITED = holderRef5.m();
        v0_2 holderRef6 = new v0_2(4);
        holderRef6.j(StringprepData.privateUse);
        holderRef6.j(StringprepData.nonCharacter);
        holderRef6.j(StringprepData.surrogate);
        holderRef6.j(StringprepData.inappropriateChars);
        holderRef6.j(StringprepData.changeDisplay);
        holderRef6.j(StringprepData.tagging);
        holderRef6.i(StringprepData.asciiSpace);
        holderRef6.i(StringprepData.nonAsciiSpace);
        holderRef6.j(StringprepData.asciiControl);
        holderRef6.j(StringprepData.nonAsciiControl);
        holderRef6.i(new char[]{'\"', '&', '\'', '/', ':', '<', '>', '@'});
        ((ArrayList) holderRef6.c).add(new CodePointRange(65535, 1114111));
        holderRef6.m();
        v0_2 holderRef7 = new v0_2(4);
        holderRef7.i(StringprepData.nonAsciiSpace);
        holderRef7.j(StringprepData.asciiControl);
        holderRef7.j(StringprepData.nonAsciiControl);
        holderRef7.j(StringprepData.privateUse);
        holderRef7.j(StringprepData.nonCharacter);
        holderRef7.j(StringprepData.surrogate);
        holderRef7.j(StringprepData.inappropriateChars);
        holderRef7.j(StringprepData.changeDisplay);
        holderRef7.j(StringprepData.tagging);
        ((ArrayList) holderRef7.c).add(new CodePointRange(65535, 1114111));
        holderRef7.m();
    }
}
