package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPEditor;

/**
 * Saves the editor text read from FTPEditor's view: writes it to the local copy and queues its
 * upload over the remote file. The upload is refused when the remote file changed since it was
 * opened, unless force is set (the user chose to overwrite).
 */
public final class EditorTextSaver implements TextConsumer {
    public final FTPEditor editor;
    public final boolean force;

    public EditorTextSaver(FTPEditor editor, boolean force) {
        this.editor = editor;
        this.force = force;
    }

    @Override
    public void onText(String text) {
        final String content = text != null ? text : "";
        final File file = editor.editFile;
        TaskRunner.execute(() -> {
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                TaskRunner.runOnUi(editor, () -> {
                    editor.saving = false;
                    editor.setProgressVisible(false);
                    ToastUtils.show(editor.getString(R.string.app_file_io) + " " + file.getName());
                });
                return;
            }
            TransferTask task = new TransferTask(null, editor.ftpSession, 5, editor.editDir, editor.editName, file, null);
            task.stamp = editor.editStamp;
            task.force = force;
            task.owner = editor;
            TaskRunner.runOnUi(editor, () -> editor.uploadedText = content);
            FTPEditor.pendingTransfers.put(file.getAbsolutePath(), task);
            TransferQueue.getDefault().enqueueTransfer(task);
        });
    }
}
