/*
 * A marker type that also reports an integer arity.
 */
package unnamed;

public interface ArityFunction extends Marker {
    int getArity();
}
