package unnamed;

import com.belromex.dirdialog.TextLoaderResult;

import java.io.File;

import webtools.ddm.com.webtools.ui.FTPEditor;

/**
 * Shows on FTPEditor the text that DirDialogFiles.openTextFile loaded (FileChooserContract kind 9),
 * then checks for a saved draft of it (EditorDraftTask kind 5). Moved here from the merged
 * TaskRunnable3 (kind 14).
 */
public final class LoadedTextTask implements Runnable {
    /** The FileChooserContract that received the result; its editor is the FTPEditor. */
    public final Object target;
    /** The TextLoaderResult. */
    public final Object payload;

    public LoadedTextTask(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        FTPEditor editor2 = (FTPEditor) ((FileChooserContract) this.target).editor;
        TextLoaderResult result2 = (TextLoaderResult) this.payload;
        // draftText receives the loader's encoding, not text.
        editor2.draftText = result2.getEncoding();
        editor2.setSavingState(editor2.saving);
        editor2.showText(result2.getData());
        editor2.loaded = true;
        editor2.invalidateOptionsMenu();
        String data = result2.getData();
        File file = editor2.getLocalFile();
        FTPEditor.taskRunner.submit(new EditorDraftTask(editor2, file, data, (byte) 5));
    }
}
