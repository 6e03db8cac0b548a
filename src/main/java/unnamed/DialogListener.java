package unnamed;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * Item clicks of MainActivity's dialogs. Kind 1: the FTP site picked for files shared to the app
 * opens in the FTP tool, which uploads the files (extra_upload) to it.
 */
public final class DialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ArrayList<DirectoryListing> sites;
    public final ArrayList<Uri> uris;
    public final byte kind;

    public DialogListener(MainActivity activity, ArrayList<DirectoryListing> sites, ArrayList<Uri> uris, byte kind) {
        this.activity = activity;
        this.sites = sites;
        this.uris = uris;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                if (which < 0 || which >= sites.size()) return;
                Bundle args = new Bundle();
                args.putString("add_site_name", sites.get(which).siteName);
                args.putParcelableArrayList("extra_upload", uris);
                activity.showTool(PageSource.FTP, args, true);
                return;
            default:
                throw new IllegalArgumentException("DialogListener kind " + kind);
        }
    }
}
