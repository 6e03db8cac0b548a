/*
 * Carries a single integer position, fixed at construction.
 */
package unnamed;

public final class OffsetHelper extends CommonHelpers {

    public final int position;

    public OffsetHelper(final int pos) {
        super();
        position = pos;
    }
    
}
