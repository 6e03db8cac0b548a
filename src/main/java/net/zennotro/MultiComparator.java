/*
 * Orders objects in one of several ways chosen by the integer given to the constructor, so one
 * class serves as many Comparator instances. Each case casts both arguments to the type it
 * expects, so an instance must only be handed objects of that type. Case 0 is the range ordering
 * that RangeSet uses for its binary searches.
 */
package net.zennotro;

import android.view.View;

import compare.ComparisonHelper;

import entry.KeyedEntry;

import net.selladex.FtpFile;

import item.PositionedItem;

import rank.RankedItem;

import syntax.SyntaxLoader;

import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

import views.ViewHelpers;

public final class MultiComparator implements Comparator {
    /**
     * Selects the ordering. Values 0 to 9 pick a case, and any other value falls through to the
     * list comparison.
     */
    public final int type;

    public MultiComparator(int i) {
        this.type = i;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.type) {
            case 0:
                CodePointRange range1 = (CodePointRange) o1;
                CodePointRange range2 = (CodePointRange) o2;
                // Ranges that share any code point compare as equal, so a binary search with a
                // probe range stops at whichever stored range overlaps it. The ranges must be
                // sorted and disjoint for this to be consistent.
                if (range1.end < range2.start) {
                    return -1;
                }
                return range2.end < range1.start ? 1 : 0;
            case 1:
                View view1 = (View) o1;
                View view2 = (View) o2;
                WeakHashMap viewMap = ViewHelpers.viewMap;
                float z1 = view1.getZ();
                float z2 = view2.getZ();
                // Higher Z sorts first.
                return z1 > z2 ? -1 : (z1 < z2 ? 1 : 0);
            case 2:
                View v1 = (View) o1;
                View v2 = (View) o2;
                return v1.getTop() - v2.getTop();
            case 3:
                RankedItem item1 = (RankedItem) o1;
                RankedItem item2 = (RankedItem) o2;
                return item1.rank - item2.rank;
            case 4:
                FtpFile file1 = (FtpFile) o1;
                FtpFile file2 = (FtpFile) o2;
                // The arguments are swapped, so the newest dates come first.
                return file2.date.compareTo(file1.date);
            case 5:
                FtpFile file3 = (FtpFile) o1;
                FtpFile file4 = (FtpFile) o2;
                // Directories come before files: if only the first is a directory the result is
                // -1, and if only the second is, it is 1.
                return file3.isDirectory() == file4.isDirectory() ? 0 : (!file3.isDirectory() || file4.isDirectory()) ? 1 : -1;
            case 6:
                FtpFile file5 = (FtpFile) o1;
                FtpFile file6 = (FtpFile) o2;
                return file5.name.compareToIgnoreCase(file6.name);
            case 7:
                FtpFile file7 = (FtpFile) o1;
                FtpFile file8 = (FtpFile) o2;
                long size1 = file7.size;
                long size2 = file8.size;
                int value = ComparisonHelper.value;
                return size1 < size2 ? -1 : (size1 == size2 ? 0 : 1);
            case 8:
                PositionedItem f1 = (PositionedItem) o1;
                PositionedItem f2 = (PositionedItem) o2;
                return f1.position - f2.position;
            case 9:
                return SyntaxLoader.compare(((KeyedEntry) o1).key, ((KeyedEntry) o2).key);
            default:
                List s1 = (List) o1;
                List s2 = (List) o2;
                // Sorts by the first element ascending, then by the second descending. The first
                // elements are compared by value with equals, so equal Integers of any size go to
                // the second-element comparison.
                return !s1.get(0).equals(s2.get(0)) ? (Integer)s1.get(0) - (Integer)s2.get(0) : (Integer)s2.get(1) - (Integer)s1.get(1);
        }
    }
}
