package unnamed;

/**
 * Hands a wrapped result on (ServiceHub's callback-proxy role). Not the same as the billing
 * ResultCallback class.
 */
public interface ResultDispatcher {
    void dispatchResult(ResultWrapper wrapper);
}
