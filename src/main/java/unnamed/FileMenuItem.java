package unnamed;

import webtools.ddm.com.webtools.R;

/**
 * The file menu of the FTP list, in the order FileActionListener switches on.
 */
public enum FileMenuItem {
    OPEN(R.string.app_open),
    SHARE(R.string.app_share),
    EDIT(R.string.app_edit),
    DOWNLOAD(R.string.app_download),
    RENAME(R.string.app_rename),
    CUT(R.string.app_cut),
    URL(R.string.app_url),
    PERMISSIONS(R.string.app_permissions),
    REMOVE(R.string.app_remove);

    public final int label;

    FileMenuItem(int label) {
        this.label = label;
    }
}
