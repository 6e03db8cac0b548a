package unnamed;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPEditor;

/**
 * Asks on FTPEditor whether to restore the draft that EditorDraftTask (kind 5) found differing from
 * the loaded text; yes restores it (ClickListenerDispatch kind 4). Moved here from the merged
 * TaskRunnable3 (kind 13).
 */
public final class DraftRestorePrompt implements Runnable {
    /** The EditorDraftTask that read the draft; its third is the FTPEditor. */
    public final Object target;
    /** The draft file's content. */
    public final Object payload;

    public DraftRestorePrompt(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        FTPEditor editor = (FTPEditor) ((EditorDraftTask) this.target).third;
        String text = (String) this.payload;
        if (AppUtils2.isActive(editor)) {
            // The dialog is not cancelable, so it closes only through the yes or no
            // button.
            AlertDialogBuilder builder = new AlertDialogBuilder(editor);
            ((AlertParams) builder.params).title = editor.editName;
            ((AlertParams) builder.params).message = editor.getString(R.string.app_restore_q);
            ((AlertParams) builder.params).cancelable = false;
            builder.setPositiveButton(editor.getString(R.string.app_yes), new ClickListenerDispatch(editor, text, (byte) 4));
            builder.setNegativeButton(editor.getString(R.string.app_no), new DialogClickHandler(editor, (byte) 0));
            builder.show();
            return;
        }
    }
}
