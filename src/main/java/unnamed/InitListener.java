package unnamed;

/**
 * Told when an ad SDK has finished initializing.
 */
public interface InitListener {
    void onInitialized();
}
