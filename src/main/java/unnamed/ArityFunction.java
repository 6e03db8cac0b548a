/*
 * Extends kotlin.Function with a single int-returning getArity method that implementers must
 * supply.
 */
package unnamed;

public interface ArityFunction extends kotlin.Function {
    int getArity();
}
