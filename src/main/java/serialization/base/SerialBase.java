/*
 * Marks serial types by extending SerialContract without adding any members.
 */
package serialization.base;

public interface SerialBase extends SerialContract {
}
