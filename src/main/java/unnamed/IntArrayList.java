/*
 * Growable list of ints kept in a primitive array that doubles its capacity when full.
 */
package unnamed;

import java.util.Arrays;

/**
 * A packed repeated int field (ConnectionHelper.parsePackedVarints).
 */
public final class IntArrayList implements ProtoList {
    private int[] values = new int[10];
    private int size;

    @Override
    public void add(Object element) {
        add(((Integer) element).intValue());
    }

    public void add(int value) {
        if (size == values.length) {
            // Capacity grows 10, 20, 40 and so on.
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }
}
