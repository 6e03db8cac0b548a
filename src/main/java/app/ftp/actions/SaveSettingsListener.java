/*
 * Applies the FTP settings dialog. If the session is connected, it copies the nine switches into
 * the FtpSettings object and queues a TaskRunnable on the manager's worker with the stored items
 * and those settings. It then leaves the adapter's selection mode if that mode is active. When
 * disconnected, it only shows the not-connected toast and changes nothing.
 */
package app.ftp.actions;

import android.content.DialogInterface;
import android.widget.Switch;

import java.util.List;

import ftp.FtpManager;
import ftp.FtpSettings;
import app.connections.TaskRunnable;
import app.webview.AppUtils;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

public final class SaveSettingsListener implements DialogInterface.OnClickListener {
    /**
     * items is passed on to the task unchanged, and settings is updated in place before the same
     * reference is handed to the task.
     */
    public final FtpSettings settings; public final List items; public final FTPSession session;
    public final Switch firstSwitch; public final Switch secondSwitch; public final Switch thirdSwitch;
    public final Switch fourthSwitch; public final Switch fifthSwitch; public final Switch sixthSwitch;
    public final Switch seventhSwitch; public final Switch eighthSwitch; public final Switch ninthSwitch;

    public SaveSettingsListener(FTPSession session, FtpSettings settings, Switch firstSwitch, Switch secondSwitch, Switch thirdSwitch, Switch fourthSwitch, Switch fifthSwitch, Switch sixthSwitch, Switch seventhSwitch, Switch eighthSwitch, Switch ninthSwitch, List items) {
        this.session = session; this.settings = settings; this.firstSwitch = firstSwitch; this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch; this.fourthSwitch = fourthSwitch; this.fifthSwitch = fifthSwitch;
        this.sixthSwitch = sixthSwitch; this.seventhSwitch = seventhSwitch; this.eighthSwitch = eighthSwitch;
        this.ninthSwitch = ninthSwitch; this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        FTPSession s = session; boolean isConnected = s.isConnected();
        if (isConnected) {
            FtpSettings st = settings;
            // Each switch maps by position to option1 through option9, so swapping constructor
            // arguments would silently swap options.
            st.option1 = firstSwitch.isChecked(); st.option2 = secondSwitch.isChecked();
            st.option3 = thirdSwitch.isChecked(); st.option4 = fourthSwitch.isChecked();
            st.option5 = fifthSwitch.isChecked(); st.option6 = sixthSwitch.isChecked();
            st.option7 = seventhSwitch.isChecked(); st.option8 = eighthSwitch.isChecked();
            st.option9 = ninthSwitch.isChecked();
            FtpManager manager = s.ftpManager;
            manager.worker.execute(new TaskRunnable(manager, items, st, 0));
            // Selection mode is left right after the task is queued, without waiting for the task
            // to finish.
            boolean selected = s.fileAdapter.selectionMode;
            if (selected) { s.exitSelectionMode(); }
        } else { AppUtils.showToast(s.getString(R.string.app_ftp_nc)); }
    }
}
