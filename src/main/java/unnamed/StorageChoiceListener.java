package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * The storage question before a download into the shared download folder: kind 0 asks for storage
 * access (the download runs when it is granted), kind 1 downloads into the app's own folder.
 */
public final class StorageChoiceListener implements DialogInterface.OnClickListener {
    public final FTPSession session;
    public final ArrayList names;
    public final byte kind;

    public StorageChoiceListener(FTPSession session, ArrayList names, byte kind) {
        this.session = session;
        this.names = names;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FTPSession s = session;
        if (kind == 1) {
            s.useAppStorage = true;
            s.downloadFiles(names);
            return;
        }
        s.spareList = names;
        if (Build.VERSION.SDK_INT >= 30) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + s.getPackageName()));
            try {
                s.uploadPicker.launch(intent);
            } catch (Exception e) {
                s.uploadPicker.launch(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            }
        } else {
            ActivityCompat.requestPermissions(s, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1013);
        }
    }
}
