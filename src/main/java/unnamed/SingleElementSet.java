/*
 * Immutable set with exactly one element, to which contains, hashCode and toString delegate;
 * iteration goes through SingleElementIterator.
 */
package unnamed;

import java.util.Iterator;

public final class SingleElementSet extends BaseImmutableSet {
	public final transient Object element;

    /**
     * obj must be non-null, because contains, hashCode and toString all call methods on it.
     */
    public SingleElementSet(Object obj) {
		super((byte) 1);
		element = obj;
	}

    @Override
    public final int copyInto(Object[] objArr) {
		objArr[0] = element;
		return 1;
	}

	@Override
	public final boolean contains(Object object) {
		return element.equals(object);
	}

	@Override
	public final int hashCode() {
		return element.hashCode();
	}

	@Override
	public final Iterator iterator() {
		return new SingleElementIterator(element);
	}

	@Override
	public final int size() {
		return 1;
	}

	@Override
	public final String toString() {
		return '[' + element.toString() + ']';
	}
}
