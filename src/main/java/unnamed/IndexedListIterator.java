/*
 * Read-only ListIterator over an IndexedSequence that moves a cursor index between elements. The
 * list's size is captured once at construction, so hasNext does not see later size changes. add
 * and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends UnmodifiableIteratorBase implements ListIterator {
  public final int size;
  public int index;
  public final IndexedSequence list;

  public IndexedListIterator(IndexedSequence list, int start) {
    super((byte) 1);
    int size = list.size();
    // start may equal size, which places the cursor after the last element; for size 3 the valid
    // starts are 0 through 3.
    if (start < 0 || size < start) {
      ThrowHelper.indexOutOfBounds(MessageFormats.badIndex(start, size, "index"));
      throw null;
    }
    this.size = size;
    index = start;
    this.list = list;
  }

  @Override
  public final Object next() {
    if (hasNext()) {
      // next reads and then advances, while previous decrements and then reads, so next followed
      // by previous returns the same element.
      return elementAt(index++);
    } else {
        ThrowHelper.noSuchElement();
        return null;
    }
  }

  @Override
  public final int nextIndex() {
    return index;
  }

  @Override
  public final Object previous() {
    if (hasPrevious()) {
      return elementAt(--index);
    } else {
        ThrowHelper.noSuchElement();
        return null;
    }
  }

  @Override
  public final int previousIndex() {
    return index - 1;
  }

  @Override
  public final boolean hasPrevious() {
    return index > 0;
  }

  @Override
  public final void add(Object e) {
    throw new UnsupportedOperationException();
  }

  public final Object elementAt(int i) {
    return list.get(i);
  }

    @Override
    public final boolean hasNext() {
        return (index < size);
    }

    @Override
    public final void set(Object element) {
    throw new UnsupportedOperationException();
  }
}
