/*
 * Holds a mutable, untyped ArrayList of items that starts out empty.
 */
package serialization.model;

import java.util.ArrayList;

public final class ItemList {
    public final ArrayList items = new ArrayList();
}
