package unnamed;

/**
 * A future that can hand out the failure it has already recorded without get() (null when it has
 * none or has not failed), so a caller copying its outcome skips the ExecutionException path.
 */
public interface FailureAccess {
    Throwable getFailure();
}
