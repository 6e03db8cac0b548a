package com.belromex.dirdialog;

/**
 * Told on the main thread how DirDialogFiles.openTextFile ended.
 */
public interface TextLoaderCallback {
    void onTextLoaded(TextLoaderResult result);

    void onTextLoadError(String path, TextLoaderStatus status);
}
