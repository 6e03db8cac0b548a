/*
 * Loads a file's text in two steps. Kind 1 runs on the loader thread, reads the Uri and detects
 * its charset, then posts a kind-0 task to the main looper. That task hands the text and a
 * description of the charset to the LoadCallback.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

/**
 * Reads a file for EditorUtils.loadAsync (moved here from the merged DispatchTask). Kind 1 reads
 * the content and detects its charset on the loader thread; kind 0 then tells the LoadCallback on
 * the main looper.
 */
public final class FileLoadTask implements Runnable {
    public final byte kind;
    public final Object owner;
    public final Object secondary;
    public final Object primary;
    public final Object tertiary;

    public FileLoadTask(Object primary, Serializable secondary, Context owner, Object tertiary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.owner = owner;
        this.tertiary = tertiary;
    }

    /**
     * Builds the kind-1 step; tertiary is the context that the later kind-0 step passes to
     * EditorUtils.describe.
     */
    public FileLoadTask(Uri secondary, Context owner, LoadCallback primary, Context tertiary) {
        kind = 1;
        this.secondary = secondary;
        this.owner = owner;
        this.primary = primary;
        this.tertiary = tertiary;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((LoadCallback) primary).onLoaded((String) secondary, EditorUtils.describe((Context) owner, (String) tertiary));
                return;
            case 1:
                {
                    LoadCallback loadCallback = (LoadCallback) primary;
                    Context context = (Context) owner;
                    Uri uri = (Uri) secondary;
                    String content = null;
                    String charset = null;
                    // A null Uri or a failed read leaves content and charset null, and the
                    // callback still runs. If only detectCharset throws, the text arrives with a
                    // null charset.
                    if (uri != null) {
                        try {
                            content = EditorUtils.readContent(context, uri);
                            charset = EditorUtils.detectCharset(context, uri, content);
                        } catch (Exception e) {
                        }
                    }
                    // The kind-0 task takes this task's tertiary context as its owner, and the
                    // charset as its tertiary, before reaching onLoaded.
                    new Handler(Looper.getMainLooper()).post(new FileLoadTask(loadCallback, content, (Context) tertiary, (Object) charset, (byte) 0));
                    return;
                }
            default:
                throw new IllegalArgumentException("FileLoadTask kind " + kind);
        }
    }
}
