/*
 * Holds one DelegateTarget reference, fixed at construction in a public final field.
 */
package unnamed;

public final class DelegateHolder {

    public final DelegateTarget delegate;

    public DelegateHolder(DelegateTarget delegate) {
        this.delegate = delegate;
    }
}
