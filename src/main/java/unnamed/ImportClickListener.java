package unnamed;

import android.content.DialogInterface;

import org.json.JSONObject;

import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * Answer to the import dialog shown when imported connections clash with saved names: kind 0
 * (replace) overwrites the saved ones, kind 1 (skip) keeps them and imports only the rest.
 */
public final class ImportClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final JSONObject data;
    public final byte kind;

    public ImportClickListener(MainActivity activity, JSONObject data, byte kind) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConnectionHelper.importConnections(activity, data, kind == 0);
    }
}
