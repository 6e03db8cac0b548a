package unnamed;

import android.view.View;

import java.io.File;
import java.util.Collections;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * The buttons of the replace dialog: kind 0 overwrites, kind 1 keeps both (the new copy gets a
 * free name "name (n).ext"). mode 3 is a download over an existing local file, mode 4 an upload
 * over an existing remote file.
 */
public final class ReplaceChoiceListener implements View.OnClickListener {
    public final FTPSession session;
    public final View button;
    public final int mode;
    public final File file;
    public final byte kind;

    public ReplaceChoiceListener(FTPSession session, View button, int mode, File file, byte kind) {
        this.session = session;
        this.button = button;
        this.mode = mode;
        this.file = file;
        this.kind = kind;
    }

    /** name with " (n)" before its extension, for n = 1, 2, ... until free is true. */
    public static String freeName(String name, java.util.function.Predicate<String> free) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; ; n++) {
            String candidate = base + " (" + n + ")" + ext;
            if (free.test(candidate)) {
                return candidate;
            }
        }
    }

    @Override
    public void onClick(View v) {
        button.performHapticFeedback(AppUtils2.hapticFeedback);
        FTPSession s = session;
        if (s.replaceDialog != null) {
            s.replaceDialog.dismiss();
        }
        if (!s.isConnected()) {
            ToastUtils.show(s.getString(R.string.app_ftp_nc));
            return;
        }
        String name = file.getName();
        FtpClient client = s.ftpClient;
        if (mode == 3) {
            File target = file;
            if (kind == 1) {
                File dir = file.getParentFile();
                target = new File(dir, freeName(name, candidate -> !new File(dir, candidate).exists()));
            }
            client.transfer(3, target, name);
        } else {
            String remoteName = kind == 1 ? freeName(name, candidate -> !client.exists(candidate)) : name;
            client.uploadFiles(Collections.singletonMap(remoteName, file));
        }
    }
}
