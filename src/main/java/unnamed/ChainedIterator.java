/*
 * Iterates all of first and then all of second. In mode 0, set by the three-argument constructor,
 * each element becomes a StringEntry: first must yield Integers, which are converted to their
 * decimal strings, and second must yield Strings. In mode 1 elements pass through unchanged.
 */
package unnamed;

import java.util.Iterator;

public final class ChainedIterator
        implements Iterator {

    /**
     * 0 for the StringEntry-wrapping form, 1 for pass-through; hasNext behaves the same in both.
     */
    public final byte mode;

    public final Iterator first;

    public final Iterator second;

    public ChainedIterator(EntrySource unmod, Iterator iterator1, Iterator iterator2) {
        mode = 0;
        first = iterator1;
        second = iterator2;
    }

    public ChainedIterator(Iterator iterator1, Iterator iterator2) {
        mode = 1;
        first = iterator1;
        second = iterator2;
    }

    @Override
    public final boolean hasNext() {

        switch (mode) {
            case 0:
                boolean bool = first.hasNext();

                if (!bool) {
                    bool = second.hasNext();
                }
                return bool;

            default:
                bool = first.hasNext();

                if (!bool) {
                    bool = second.hasNext();
                }
                return bool;
        }
    }

    @Override
    public final Object next() {

        switch (mode) {
            case 0:
                Object object;

                Iterator iterator = first;
                boolean bool = iterator.hasNext();
                if (bool) {
                    // For example an Integer 42 from first becomes StringEntry("42"); a
                    // non-Integer element throws ClassCastException.
                    object = ((Integer) iterator.next()).toString();
                    object = new StringEntry((String) object);
                    return object;
                }

                iterator = second;
                bool = iterator.hasNext();
                if (bool) {
                    object = (String) iterator.next();
                    object = new StringEntry((String) object);
                    return object;
                }

                object = null;
                Logger3.throwNoSuchElement();
                return object;

            default:
                bool = first.hasNext();

                if (bool) {
                    return first.next();
                } else {
                    // Once first is exhausted, next delegates to second, so running past the end
                    // behaves however second does.
                    return second.next();
                }
        }
    }
}
