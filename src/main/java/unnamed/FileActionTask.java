/*
 * Runs one follow-up for a downloaded file on behalf of FTPSession: case 6 reads the FileAction
 * from first, the TransferTask from second and the FTPSession from third. OPEN hands the local
 * copy to the session. SHARE wraps the copy in a content URI and shares it. EDIT starts FTPEditor
 * with the session's extras plus the remote folder, name, local path and stamp of the transfer.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPEditor;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * What FTPSession does with a file once its download to the cache has finished (moved here from
 * the merged MultiTask, kind 6): open, share or edit it, by the FileAction in first.
 */
public final class FileActionTask implements Runnable {
    /**
     * Only kind 6 is handled; any other value makes run throw.
     */
    public final byte kind;
    public Object first;
    public Object second;
    public Object third;

    /**
     * The first parameter is stored in third, not first.
     */
    public FileActionTask(Object third, Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                // Dispatches on the enum ordinal, so reordering FileAction's constants changes
                // which action runs.
                switch (((FileAction) this.first).ordinal()) {
                    case 0: {
                        FTPSession f = (FTPSession) this.third;
                        f.openFile(((TransferTask) this.second).localCopy);
                        break;
                    }
                    case 1: {
                        FTPSession f = (FTPSession) this.third;
                        File localFile = ((TransferTask) this.second).localCopy;

                        // Any exception while building or sharing the URI, such as the file lying
                        // outside the provider's configured paths, ends in the generic error toast
                        // instead of a crash.
                        try {
                            // The FileProvider authority must be the package name plus
                            // ".provider".
                            Uri uri = FileProvider.getUriForFile(f,
                                    f.getPackageName() + ".provider",
                                    localFile);
                            // shareUri receives a content URI rather than a file path, so other
                            // apps read the cached copy through the provider.
                            f.shareUri(uri);
                        } catch (Exception e) {
                            String msg2 = f.getString(R.string.app_error);
                            ToastUtils.show(msg2);
                        }
                        break;
                    }
                    case 2: {
                        FTPSession f = (FTPSession) this.third;
                        Bundle extras = f.extras;
                        // When the session has no extras, EDIT does nothing at all; the editor is
                        // only started with a copy of them.
                        if (extras != null) {
                            TransferTask qv = (TransferTask) this.second;
                            String destDir = qv.remoteDir;
                            String destName = qv.remoteName;
                            File copyFile = qv.localCopy;
                            String key = qv.stamp;

                            // The editor's result comes back to the session's onActivityResult
                            // under request code 1012.
                            Intent intent = new Intent(f, FTPEditor.class);
                            intent.putExtras(extras);
                            intent.putExtra("extra_ftp_edit_dir", destDir);
                            intent.putExtra("extra_ftp_edit_name", destName);
                            intent.putExtra("extra_ftp_edit_copy", copyFile.getAbsolutePath());
                            intent.putExtra("extra_ftp_edit_stamp", key);
                            ((FTPSession) this.third).startActivityForResult(intent, 1012);
                        }
                        break;
                    }
                }
                break;
            }
            default:
                throw new IllegalArgumentException("FileActionTask kind " + kind);
        }
    }
}
