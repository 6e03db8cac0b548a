package unnamed;

/**
 * What a kind-18 MultiFactory is built for; the constructor keeps only the kind.
 */
public interface FactoryOwner {
}
