package unnamed;

import android.content.DialogInterface;

import webtools.ddm.com.webtools.ui.FTPEditor;

/**
 * Dialog answers of FTPEditor: kind 1 overwrites the remote file that changed on the server, kind
 * 2 drops the edits (and their draft) and closes the editor.
 */
public final class EditorDialogListener implements DialogInterface.OnClickListener {
    public final FTPEditor editor;
    public final byte kind;

    public EditorDialogListener(FTPEditor editor, byte kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            if (editor.saving) {
                return;
            }
            editor.saving = true;
            editor.setProgressVisible(true);
            editor.editor.readText(new EditorTextSaver(editor, true));
        } else {
            editor.keepDraft = true;
            editor.draftFile().delete();
            editor.finish();
        }
    }
}
