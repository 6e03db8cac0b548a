package unnamed;

/**
 * Supplies a value on demand.
 */
public interface Producer {
    Object get();
}
