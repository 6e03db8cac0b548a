/*
 * Mutable holder for a single Payload result, which stays null until it is assigned.
 */
package unnamed;

public final class ResultHolder {
    public Payload result;
}
