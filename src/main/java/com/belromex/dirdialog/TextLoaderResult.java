package com.belromex.dirdialog;

/**
 * A text file read by DirDialogFiles.openTextFile: its content and the charset it was decoded
 * with.
 */
public final class TextLoaderResult {
    public final String data;
    public final String encoding;

    public TextLoaderResult(String data, String encoding) {
        this.data = data;
        this.encoding = encoding;
    }

    public String getData() {
        return data;
    }

    public String getEncoding() {
        return encoding;
    }
}
