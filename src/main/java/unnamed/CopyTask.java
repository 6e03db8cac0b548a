/*
 * Opens the chosen document in "wt" mode, which truncates any existing content, and streams the
 * source into it in 8192-byte blocks. It then posts a saved or error notice. The source file is
 * deleted in the finally block on success and failure alike, so a failed save cannot be retried
 * from it.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * Background step of ToolActivity.onActivityResult (request 21001): copies the pending export
 * file to the place the user picked, deletes the pending file and reports the result.
 */
public final class CopyTask implements Runnable {
    public final ToolActivity activity;
    public final File source;
    public final ContentResolver resolver;
    public final Uri destination;
    public final byte kind;

    public CopyTask(ToolActivity activity, File source, ContentResolver resolver, Uri destination, byte kind) {
        this.activity = activity;
        this.source = source;
        this.resolver = resolver;
        this.destination = destination;
        this.kind = kind;
    }

    @Override
    public void run() {
        boolean ok = false;
        try (InputStream in = new FileInputStream(source);
             OutputStream out = resolver.openOutputStream(destination, "wt")) {
            // openOutputStream can return null; then nothing is copied, ok stays false and the
            // error notice is shown.
            if (out != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                out.flush();
                // ok becomes true only after every block is written and flushed. Any exception
                // while opening, reading or writing leaves it false.
                ok = true;
            }
        } catch (Exception ignored) {
        } finally {
            source.delete();
        }
        Notifier.show(activity.getString(ok ? R.string.app_saved : R.string.app_error));
    }
}
