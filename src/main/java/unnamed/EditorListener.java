package unnamed;

import webtools.ddm.com.webtools.ui.FTPEditor;

/**
 * Transfer-queue listener of FTPEditor (kind 0): when the upload of the edited file finishes, the
 * editor is told on its UI thread.
 */
public final class EditorListener implements TransferListener {
    public final FTPEditor editor;
    public final byte kind;

    public EditorListener(FTPEditor editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onTransferChanged(TransferTask task) {
        if (!task.done || editor.editFile == null) {
            return;
        }
        if (FTPEditor.pendingTransfers.get(editor.editFile.getAbsolutePath()) == task) {
            editor.runOnUiThread(() -> editor.onTransferFinished(task));
        }
    }
}
