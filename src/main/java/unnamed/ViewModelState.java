/*
 * Mutable holder grouping a source, a View and a ViewBinder.
 */
package unnamed;

import android.view.View;

public final class ViewModelState
{

    public yads.dv0 source;
    public View view;
    public ViewBinder binder;
}
