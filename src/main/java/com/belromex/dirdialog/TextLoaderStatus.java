package com.belromex.dirdialog;

/**
 * Why DirDialogFiles.openTextFile could not load a file.
 */
public enum TextLoaderStatus {
    FILE_NOT_FOUND,
    FILE_TOO_BIG,
    IO_ERROR
}
