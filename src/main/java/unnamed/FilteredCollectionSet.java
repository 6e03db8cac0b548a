/*
 * Presents the elements of a backing collection that satisfy a predicate as a live Set view.
 * Nothing is copied: each query re-tests the predicate against the backing collection, and every
 * write goes through to it. Adds reject elements the predicate refuses. Removals touch only
 * matching elements and leave the rest of the backing collection alone. size and isEmpty scan the
 * backing collection on every call.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredCollectionSet extends AbstractCollection implements Set {
    public final Collection unfiltered;
    public final ElementFilter predicate;

    public FilteredCollectionSet(Collection unfiltered, ElementFilter predicate) {
        this.unfiltered = unfiltered;
        this.predicate = predicate;
    }

    @Override
    public final boolean add(Object e) {
        // Rejects a non-matching element before the backing collection is touched, so the view
        // never gains an element it would then hide.
        Checks.checkArgument(this.predicate.matches(e));
        return this.unfiltered.add(e);
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Every element is checked first, so one bad element fails the whole call and leaves the
        // backing collection unchanged.
        for (Object e : collection) {
            Checks.checkArgument(this.predicate.matches(e));
        }
        return this.unfiltered.addAll(collection);
    }

    @Override
    public final void clear() {
        Collection collection = this.unfiltered;
        ElementFilter predicate = this.predicate;
        // For random-access lists, the elements that do not match are compacted toward the front
        // in one pass and the tail is cut off. Other collections remove through their iterator.
        if ((collection instanceof RandomAccess) && (collection instanceof List)) {
            List list = (List) collection;
            // i is the write position for the next kept element. For example, in [a, B, c] where
            // only B matches, a stays at 0, c is copied to 1, and the list is then cleared from
            // index 2.
            int i = 0;
            for (int i2 = 0; i2 < list.size(); i2++) {
                Object obj = list.get(i2);
                if (!predicate.matches(obj)) {
                    if (i2 > i) {
                        try {
                            list.set(i, obj);
                        } catch (UnsupportedOperationException | IllegalArgumentException unused) {
                            // If the list refuses set, the remaining removal is handed to a helper
                            // with the current write and read positions, and the compaction stops
                            // here.
                            MiscUtils.removeMatchingFrom(list, predicate, i, i2);
                            return;
                        }
                    }
                    i++;
                }
            }
            // Removes everything past the last kept element in one range clear.
            list.subList(i, list.size()).clear();
            return;
        }
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (predicate.matches(it.next())) {
                it.remove();
            }
        }
    }

    @Override
    public final boolean contains(Object obj) {
        Collection collection = this.unfiltered;
        collection.getClass();
        boolean z = false;
        // A backing collection that rejects the argument's type or a null by throwing is treated
        // as not containing it.
        try {
            z = collection.contains(obj);
        } catch (ClassCastException | NullPointerException unused) {
        }
        // An element present in the backing collection still counts as absent unless it also
        // matches the predicate.
        return z && this.predicate.matches(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        for (Object obj : collection) {
            if (!contains(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        return ColorUtils.setEquals(this, obj);
    }

    @Override
    public final int hashCode() {
        return ColorUtils.setHashCode(this);
    }

    @Override
    public final boolean isEmpty() {
        Iterator it = this.unfiltered.iterator();
        while (it.hasNext()) {
            if (this.predicate.matches(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Iterator iterator() {
        Iterator it = this.unfiltered.iterator();
        it.getClass();
        return new FilteringIterator(it, this.predicate);
    }

    @Override
    public final boolean remove(Object obj) {
        // contains runs first, so a non-matching element equal to one in the backing collection is
        // never removed.
        return contains(obj) && this.unfiltered.remove(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Iterator it = this.unfiltered.iterator();
        boolean z = false;
        while (it.hasNext()) {
            Object next = it.next();
            // Only matching elements are removed; the method returns true if at least one was.
            if (this.predicate.matches(next) && collection.contains(next)) {
                it.remove();
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        Iterator it = this.unfiltered.iterator();
        boolean z = false;
        while (it.hasNext()) {
            Object next = it.next();
            // Non-matching elements are kept even when the argument lacks them, since they lie
            // outside this view.
            if (this.predicate.matches(next) && !collection.contains(next)) {
                it.remove();
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int size() {
        Iterator it = this.unfiltered.iterator();
        int i = 0;
        while (it.hasNext()) {
            if (this.predicate.matches(it.next())) {
                i++;
            }
        }
        return i;
    }

    @Override
    public final Object[] toArray() {
        // Copies through the filtering iterator, so the array holds only matching elements.
        return CommonHelpers.toList((ReadOnlyIterator) iterator()).toArray();
    }

    @Override
    public final Object[] toArray(Object[] tArr) {
        return CommonHelpers.toList((ReadOnlyIterator) iterator()).toArray(tArr);
    }
}
