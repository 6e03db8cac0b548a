/*
 * Passes both selection callbacks to the set held by the superclass, sending each one through
 * dispatch as a shared singleton action.
 */
package unnamed;

import java.util.Set;

public final class SetSelectionPresenter extends ListenerGroup
    implements SelectionListener
{

    public SetSelectionPresenter(Set set)
    {
        super(set);
    }

    @Override
    public final void onReset()
    {
        dispatch(ResetAction.INSTANCE);
    }

    @Override
    public final void onSelectAll()
    {
        dispatch(SelectAllAction.INSTANCE);
    }
}
