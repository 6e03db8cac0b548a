/*
 * Continuation base whose context is always the shared empty context.
 */
package unnamed;

/**
 * Base for continuations that only allow restricted suspension.
 */
public abstract class RestrictedSuspendContinuation extends ContinuationImplBase {
    public RestrictedSuspendContinuation(Token token) {
        super(token);
        // A null token is accepted; a token with any other context calls Failures.fail and then
        // throws NullPointerException.
        if (token != null && token.getContext() != EmptyContext.instance) {
            Failures.fail("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }

    @Override
    public ExecutionContext getContext() {
        return EmptyContext.instance;
    }
}
