/*
 * Continuation whose invokeSuspend stores the resumed result, sets the top bit of label, and
 * re-enters StateProcessor.handle with a null first argument and itself. context and state keep
 * values across suspensions.
 */
package unnamed;

public final class OwnerContinuation extends ContinuationBase {
    public final StateProcessor owner;

    public Object result;
    public int label;

    public Object context;
    public StateValue state;

    public OwnerContinuation(StateProcessor owner, ContinuationHandle completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= 1 << 31;
        return owner.handle(null, this);
    }
}
