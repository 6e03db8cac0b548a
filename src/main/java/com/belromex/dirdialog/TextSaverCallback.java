package com.belromex.dirdialog;

/**
 * Told on the main thread whether DirDialogFiles.saveTextFile wrote the file.
 */
public interface TextSaverCallback {
    void onTextSaved(String path, boolean success);
}
