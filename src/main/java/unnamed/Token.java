package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A suspension handle that is resumed with a result and exposes its context.
 */
public interface Token {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
