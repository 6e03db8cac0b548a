package unnamed;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * Background step of ToolActivity.exportToCache: writes the export text to the pending cache
 * file, then on the UI thread keeps that file as the activity's exportFile and asks the user where
 * to save it (ACTION_CREATE_DOCUMENT, request 21001, finished by ToolActivity.onActivityResult).
 */
public final class CacheExportTask implements Runnable {
    public final ToolActivity activity;
    public final File cacheFile;
    public final String content;
    public final String fileName;
    public final String title;
    public final byte kind;

    public CacheExportTask(ToolActivity activity, File cacheFile, String content, String fileName, String title, byte kind) {
        this.activity = activity;
        this.cacheFile = cacheFile;
        this.content = content;
        this.fileName = fileName;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void run() {
        try (OutputStream out = new FileOutputStream(cacheFile)) {
            out.write((content != null ? content : "").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Notifier.show(activity.getString(R.string.app_error));
            return;
        }
        TaskRunner.runOnUi(activity, () -> {
            activity.exportFile = cacheFile;
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // title is the MIME type the callers of ToolActivity.saveExport pass.
            intent.setType(title != null ? title : "*/*");
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            try {
                activity.startActivityForResult(Intent.createChooser(intent, title), 21001);
            } catch (Exception e) {
                activity.exportFile = null;
                cacheFile.delete();
                Notifier.show(activity.getString(R.string.app_error));
            }
        });
    }
}
