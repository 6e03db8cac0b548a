/*
 * Reversed view over an r71 list that copies no elements: index i here maps to index size-1-i in
 * the forward list, so element 0 here is the forward list's last element. u returns the forward
 * list.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReverseList extends r71 {
    public final transient r71 forward;

    public ReverseList(r71 forward) { this.forward = forward; }

    @Override public final boolean contains(Object object) { return this.forward.contains(object); }

    @Override public final Object get(int index) {
        int size = this.forward.size();
        j4.e(index, size);
        return this.forward.get((size - 1) - index);
    }

    /**
     * The first match here is the last match in the forward list: with forward [a, b, a],
     * lastIndexOf(a) is 2, which maps to 0 here.
     */
    @Override public final int indexOf(Object object) {
        int lastIndexOf = this.forward.lastIndexOf(object);
        if (lastIndexOf >= 0) return (this.forward.size() - 1) - lastIndexOf;
        else return -1;
    }

    @Override public final Iterator iterator() { return listIterator(0); }

    @Override public final boolean l() { return this.forward.l(); }

    @Override public final int lastIndexOf(Object object) {
        int indexOf = this.forward.indexOf(object);
        if (indexOf >= 0) return (this.forward.size() - 1) - indexOf;
        else return -1;
    }

    @Override public final ListIterator listIterator() { return listIterator(0); }

    @Override public final int size() { return this.forward.size(); }

    @Override public final r71 u() { return this.forward; }

    /**
     * The reversed range [from, to) covers forward indices [size-to, size-from), and u is then
     * applied to that sublist. For example, with size 5, subList(1, 3) takes forward indices 2 to
     * 3.
     */
    @Override public final r71 subList(int fromIndex, int toIndex) {
        int size = this.forward.size();
        j4.i(fromIndex, toIndex, size);
        return this.forward.subList(size - toIndex, size - fromIndex).u();
    }
}
