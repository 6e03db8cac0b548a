package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import webtools.ddm.com.webtools.ui.FTPEditor;

/**
 * The draft of FTPEditor's text (moved here from the merged MultiTask). Kind 4 writes the draft
 * file (the remote stamp, a newline, then the text); kind 5 reads it back when the file is opened
 * and offers to restore it when it differs from the loaded text.
 */
public final class EditorDraftTask implements Runnable {
    public final byte kind;
    public Object first;
    public Object second;
    public Object third;

    /**
     * The string parameter is stored in first; the leading object goes to second.
     */
    public EditorDraftTask(Object second, String first, Object third, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * The first parameter is stored in third and the string in first.
     */
    public EditorDraftTask(Object third, Object second, String first, byte kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                File file = (File) this.second;
                String content = (String) this.first;
                String remoteDir = (String) this.third;

                // The content goes to a sibling ".tmp" file and is renamed over the target, so the
                // target never holds a partial write.
                File tmpFile = new File(file.getPath() + ".tmp");
                File parentDir = file.getParentFile();

                if (parentDir != null && !parentDir.isDirectory() && !parentDir.mkdirs()) {
                    return;
                }

                // Write to a temporary file first, then move it into place
                try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
                    // File layout is the remote stamp, a newline, then the content; case 5 and
                    // the restore (ClickListenerDispatch kind 4) split at the first newline.
                    String head = (remoteDir == null ? "" : remoteDir) + "\n";
                    fos.write(head.getBytes(StandardCharsets.UTF_8));
                    fos.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.getMessage();
                    return;
                }

                // If the rename fails the temporary file is deleted and the target keeps its old
                // contents.
                if (!tmpFile.renameTo(file)) {
                    AppUtils2.deleteFile(tmpFile, 0);
                }
                break;
            }
            case 5: {
                File file = (File) this.second;
                String content = null;

                if (file.isFile()) {
                    try {
                        content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    } catch (IOException ignored) {
                    }
                }

                if (content != null) {
                    int newlinePos = content.indexOf('\n');
                    // Text after the first newline that differs from first sends the file content
                    // to the editor; a match, or no newline at all, deletes the file.
                    if (newlinePos >= 0 && !content.substring(newlinePos + 1).equals((String) this.first)) {
                        TaskRunner.runOnUiThread((FTPEditor) this.third, new DraftRestorePrompt(this, content));
                    } else {
                        AppUtils2.deleteFile(file, 0);
                    }
                }
                break;
            }
            default:
                throw new IllegalArgumentException("EditorDraftTask kind " + kind);
        }
    }
}
