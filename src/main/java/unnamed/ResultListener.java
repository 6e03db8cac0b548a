package unnamed;

/**
 * Receives the outcome of a billing step: onResult when it completed, onFailure when it did not.
 */
public interface ResultListener {
    void onResult(boolean success);

    void onFailure(boolean success);
}
