package unnamed;

/**
 * A suspension handle that is resumed with a result and exposes its context.
 */
public interface Token {
    TaskContext getContext();

    void resumeWith(Object result);
}
