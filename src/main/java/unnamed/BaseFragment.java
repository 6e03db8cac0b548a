package unnamed;

/**
 * Base of the tool screens that build their menu in onCreateOptionsMenu (HTTP, Settings): a
 * HelpSheetFragment whose view setup ends with finishSetup().
 */
public class BaseFragment extends HelpSheetFragment {

    /** Called at the end of onCreateView: the screen's options menu is shown from now on. */
    public final void finishSetup() {
        setHasOptionsMenu(true);
    }
}
