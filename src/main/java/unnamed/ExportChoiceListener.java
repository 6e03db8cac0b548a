package unnamed;

import android.content.DialogInterface;

import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * The buttons of the connections export dialog: kind 0 exports without passwords, kind 1 with
 * them.
 */
public final class ExportChoiceListener implements DialogInterface.OnClickListener {
    public final ToolActivity activity;
    public final byte kind;

    public ExportChoiceListener(ToolActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConnectionHelper.exportConnectionsJson(activity, kind == 1);
    }
}
