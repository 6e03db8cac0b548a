/*
 * Handles one dialog button press. It filters the pending uploads against the list of conflicting
 * names, then renames or drops each conflict depending on the mode chosen at construction. The
 * remaining files go to the FTP client in their original order. Nothing is uploaded when the
 * session is disconnected or when every file was dropped.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Upload name conflicts. Built with (uploads, conflicts) it keeps both: conflicting files are
 * uploaded under a free name. Built with (conflicts, uploads) it skips the conflicting files.
 */
public final class ConflictResolver implements DialogInterface.OnClickListener {
    public final FTPSession session;
    public final Object first;
    public final Object second;

    public ConflictResolver(FTPSession session, Object first, Object second) {
        this.session = session;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FTPSession s = session;
        if (!s.isConnected()) {
            ToastUtils.show(s.getString(R.string.app_ftp_nc));
            return;
        }
        FtpClient client = s.ftpClient;
        // The mode is read from the argument types. For uploads {a.txt, b.txt} with conflicts
        // [a.txt], keep mode sends b.txt plus a.txt under a free name; skip mode sends only b.txt.
        boolean keep = first instanceof Map;
        Map<String, Uri> uploads = (Map<String, Uri>) (keep ? first : second);
        List<String> conflicts = (List<String>) (keep ? second : first);
        // LinkedHashMap keeps the order in which the uploads were picked.
        LinkedHashMap<String, Uri> result = new LinkedHashMap<>();
        for (Map.Entry<String, Uri> e : uploads.entrySet()) {
            String name = e.getKey();
            if (!conflicts.contains(name)) {
                result.put(name, e.getValue());
            } else if (keep) {
                // A candidate name must be absent both on the server and among this batch's names,
                // so the renamed file does not clash with another upload of the same batch.
                result.put(ReplaceChoiceListener.freeName(name, candidate -> !client.exists(candidate) && !uploads.containsKey(candidate)), e.getValue());
            }
        }
        if (!result.isEmpty()) {
            client.uploadUris(result);
        }
    }
}
