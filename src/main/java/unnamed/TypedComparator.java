/*
 * Comparator that holds only a kind byte and switches on it in compare, so one class supplies many
 * unrelated orderings. Each case casts both arguments to the type it expects, so using a kind with
 * other objects throws ClassCastException. The static instances cover kinds 14 to 26 and 29. Case
 * 18 passes four of them to Collections.max to pick each list's best candidate before comparing,
 * and the remaining kinds are built through the constructor. Some cases send nulls, -1 markers or
 * missing fields to a fixed end.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

public final class TypedComparator implements Comparator {
    /**
     * These shared instances can be reused across sorts because the kind byte is their only state.
     */
    public static final TypedComparator BY_SCORE_DESCENDING = new TypedComparator((byte) 14);
    public static final TypedComparator BY_MAX_CANDIDATE = new TypedComparator((byte) 15);
    public static final TypedComparator BY_FIRST_ORDER = new TypedComparator((byte) 16);
    public static final TypedComparator BY_FIRST_RANK = new TypedComparator((byte) 17);
    public static final TypedComparator BY_GROUP_QUALITY = new TypedComparator((byte) 18);
    public static final TypedComparator BY_VALUE_UNSET_FIRST = new TypedComparator((byte) 19);
    public static final TypedComparator PREFERENCE_SECOND = new TypedComparator((byte) 20);
    public static final TypedComparator QUALITY_FIRST = new TypedComparator((byte) 21);
    public static final TypedComparator QUALITY_SECOND = new TypedComparator((byte) 22);
    public static final TypedComparator QUALITY_CHAIN = new TypedComparator((byte) 23);
    public static final TypedComparator PREFERENCE_FIRST = new TypedComparator((byte) 24);
    public static final TypedComparator BY_RATING = new TypedComparator((byte) 25);
    public static final TypedComparator BY_POSITION = new TypedComparator((byte) 26);
    public static final TypedComparator BY_INNER_PRIORITY = new TypedComparator((byte) 29);
    public final byte kind;

    public TypedComparator(byte b) {
        this.kind = b;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                // Int arrays sort ascending by element 0.
                return ((int[]) a)[0] - ((int[]) b)[0];
            case 1:
                String str = (String) a;
                String str2 = (String) b;
                str.getClass();
                str2.getClass();
                // Strings of length 4 or less skip the loop and compare by length alone. Otherwise
                // the first differing character from index 4 on decides through
                // NumberFormatUtils.compareChars, and if none differ the shorter string comes
                // first. Example: "abcdX" against "abcdX1" matches at index 4, so lengths 5 and 6
                // give -1.
                int min = Math.min(str.length(), str2.length());
                // Characters before index 4 are not compared
                for (int index = 4; index < min; index++) {
                    char charAt = str.charAt(index);
                    char charAt2 = str2.charAt(index);
                    if (charAt == charAt2) {
                        continue;
                    } else if (NumberFormatUtils.compareChars(charAt, charAt2) < 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
                int length = str.length();
                int length2 = str2.length();
                if (length == length2) {
                    return 0;
                }
                if (length < length2) {
                    return -1;
                }
                return 1;
            case 2:
                List list = (List) a;
                List list2 = (List) b;
                // Element 0 sorts ascending; on a tie, element 1 sorts descending because a's
                // value is subtracted from b's. Example: [1,5] against [1,7] gives 7 - 5 = 2, so
                // [1,7] sorts first.
                if (!Objects.equals(list.get(0), list2.get(0))) {
                    return ((Integer) list.get(0)).intValue() - ((Integer) list2.get(0)).intValue();
                }
                return ((Integer) list2.get(1)).intValue() - ((Integer) list.get(1)).intValue();
            case 3:
                // b's timestamp is passed first, so newer items sort before older ones.
                return Long.compare(((TimestampedItem) b).getTimestamp(), ((TimestampedItem) a).getTimestamp());
            case 4:
                View view = (View) a;
                View view2 = (View) b;
                WeakHashMap registry = ViewRegistry.registry;
                float elevation = view.getZ();
                float elevation2 = view2.getZ();
                // Higher Z sorts first; if either Z is NaN, both comparisons are false and the
                // result is 0.
                if (!(elevation > elevation2)) {
                    return elevation < elevation2 ? 1 : 0;
                }
                return -1;
            case 5:
                RankedEntry entry = (RankedEntry) a;
                RankedEntry entry2 = (RankedEntry) b;
                // Ascending rank; cases 7, 12 and 26 subtract their own int fields the same way.
                return entry.rank - entry2.rank;
            case 6:
                RecyclerTask task = (RecyclerTask) a;
                RecyclerTask task2 = (RecyclerTask) b;
                RecyclerView recyclerView = task.recyclerView;
                // Tasks with a RecyclerView come first, then immediate ones, then higher velocity,
                // then smaller distance.
                if ((recyclerView == null) != (task2.recyclerView == null)) {
                    return recyclerView == null ? 1 : -1;
                }
                boolean immediate = task.immediate;
                if (immediate != task2.immediate) {
                    return immediate ? -1 : 1;
                }
                int velocityDiff = task2.velocity - task.velocity;
                if (velocityDiff != 0) {
                    return velocityDiff;
                }
                int distanceDiff = task.distance - task2.distance;
                if (distanceDiff == 0) {
                    return 0;
                }
                return distanceDiff;
            case 7:
                return ((IndexedItem) a).index - ((IndexedItem) b).index;
            case 8:
                RemoteFile file = (RemoteFile) a;
                Calendar calendar = file.date;
                Calendar calendar2 = ((RemoteFile) b).date;
                // Two null dates tie and a lone null goes last; otherwise calendar2 is compared
                // with calendar, which puts later dates first.
                if (calendar != null || calendar2 != null) {
                    if (calendar == null) {
                        return 1;
                    }
                    return calendar2 != null ? calendar2.compareTo(calendar) : -1;
                }
                return 0;
            case 9:
                RemoteFile file2 = (RemoteFile) a;
                boolean directory = file2.isDirectory();
                boolean directory2 = ((RemoteFile) b).isDirectory();
                // Directories sort before files; two entries of the same kind tie.
                if (directory == directory2) {
                    return 0;
                }
                return (!directory || directory2) ? 1 : -1;
            case 10:
                RemoteFile file3 = (RemoteFile) a;
                String name = file3.name;
                RemoteFile file4 = (RemoteFile) b;
                String name2 = file4.name;
                // Null names go last; other names compare case-insensitively, ascending.
                if (name != null || name2 != null) {
                    if (name == null) {
                        return 1;
                    }
                    return name2 != null ? name.compareToIgnoreCase(name2) : -1;
                }
                return 0;
            case 11:
                RemoteFile file5 = (RemoteFile) a;
                long size = file5.size;
                long size2 = ((RemoteFile) b).size;
                int mode = AppUtils2.mode;
                // Ascending size, by direct long comparison.
                if (size < size2) {
                    return -1;
                }
                return size == size2 ? 0 : 1;
            case 12:
                return ((SortKeyItem) a).sortKey - ((SortKeyItem) b).sortKey;
            case 13:
                // Value ordering is left to ComparisonUtils.compareValues.
                return ComparisonUtils.compareValues(((ValueHolder) a).value, ((ValueHolder) b).value);
            case 14:
                // The arguments are swapped, which gives descending score.
                return Integer.compare(((ScoredItem) b).score, ((ScoredItem) a).score);
            case 15:
                // Each list's largest element by natural order is compared; an empty list makes
                // Collections.max throw NoSuchElementException.
                return ((PrimaryCandidate) Collections.max((List) a)).compareAgainst((PrimaryCandidate) Collections.max((List) b));
            case 16:
                // Lists sort ascending by the order of their first elements, so each list must be
                // non-empty.
                return Integer.compare(((OrderedCandidate) ((List) a).get(0)).order, ((OrderedCandidate) ((List) b).get(0)).order);
            case 17:
                return ((RankedCandidate) ((List) a).get(0)).compareRank((RankedCandidate) ((List) b).get(0));
            case 18:
                // The chain gets, in order, the preference comparison of each list's best
                // candidate by preference, then the list sizes, then the best candidates by
                // quality compared with QUALITY_CHAIN. a is read through list4 and b through
                // list3, so a stays on the left at each step. PREFERENCE_FIRST and
                // PREFERENCE_SECOND both call comparePreference, and the three QUALITY_ kinds all
                // call compareQuality, so each pair picks its best candidate the same way.
                List list3 = (List) b;
                List list4 = (List) a;
                return CompareChain.start(QualityCandidate.comparePreference((QualityCandidate) Collections.max(list4, PREFERENCE_FIRST), (QualityCandidate) Collections.max(list3, PREFERENCE_SECOND)))
                        .compareInts(list4.size(), list3.size())
                        .compareUsing((QualityCandidate) Collections.max(list4, QUALITY_FIRST), (QualityCandidate) Collections.max(list3, QUALITY_SECOND), QUALITY_CHAIN)
                        .result();
            case 19:
                Integer num = (Integer) b;
                Integer num2 = (Integer) a;
                // -1 marks an unset value that sorts before all others, two -1 values tie, and the
                // rest sort ascending. Example: 3, -1, 1 sorts to -1, 1, 3.
                if (num2.intValue() == -1) {
                    return num.intValue() == -1 ? 0 : -1;
                } else if (num.intValue() == -1) {
                    return 1;
                } else {
                    return num2.intValue() - num.intValue();
                }
            case 20:
                QualityCandidate candidate = (QualityCandidate) a;
                QualityCandidate candidate2 = (QualityCandidate) b;
                return QualityCandidate.comparePreference(candidate, candidate2);
            case 21:
                QualityCandidate candidate3 = (QualityCandidate) a;
                QualityCandidate candidate4 = (QualityCandidate) b;
                return QualityCandidate.compareQuality(candidate3, candidate4);
            case 22:
                QualityCandidate candidate5 = (QualityCandidate) a;
                QualityCandidate candidate6 = (QualityCandidate) b;
                return QualityCandidate.compareQuality(candidate5, candidate6);
            case 23:
                QualityCandidate candidate7 = (QualityCandidate) a;
                QualityCandidate candidate8 = (QualityCandidate) b;
                return QualityCandidate.compareQuality(candidate7, candidate8);
            case 24:
                QualityCandidate candidate9 = (QualityCandidate) a;
                QualityCandidate candidate10 = (QualityCandidate) b;
                return QualityCandidate.comparePreference(candidate9, candidate10);
            case 25:
                // Ascending rating; Float.compare also gives a fixed order to NaN and signed
                // zeros.
                return Float.compare(((RatedEntry) a).rating, ((RatedEntry) b).rating);
            case 26:
                return ((RatedEntry) a).position - ((RatedEntry) b).position;
            case 27:
                // Values of different types order by the difference of their type codes, but a
                // code of 0 on either side throws NullPointerException through throw null. Values
                // of the same type compare as Boolean, String, Long or Double for ordinals 0 to 3;
                // any other ordinal throws the same way.
                int type = ValueUtils.typeOf(a);
                int type2 = ValueUtils.typeOf(b);
                if (type == type2) {
                    int ordinal = StringUtils2.ordinalOf(type);
                    if (ordinal == 0) {
                        return ((Boolean) a).compareTo((Boolean) b);
                    }
                    if (ordinal == 1) {
                        return ((String) a).compareTo((String) b);
                    }
                    if (ordinal == 2) {
                        return ((Long) a).compareTo((Long) b);
                    }
                    if (ordinal == 3) {
                        return ((Double) a).compareTo((Double) b);
                    }
                    throw null;
                } else if (type == 0 || type2 == 0) {
                    throw null;
                } else {
                    return type - type2;
                }
            case 28:
                // Map entries sort ascending by their String keys.
                return ((String) ((Map.Entry) a).getKey()).compareTo((String) ((Map.Entry) b).getKey());
            default:
                // Kind 29 and any kind without its own case compare the wrapped items' inner
                // priority, ascending.
                return Integer.compare(((WrappedItem) a).inner.priority, ((WrappedItem) b).inner.priority);
        }
    }
}
