/*
 * Collects the nine permission switches into a PermissionFlags and turns them into an octal mode
 * string. It then asks the session's FtpClient to apply that mode to the stored names in the
 * client's current folder. Afterwards it leaves selection mode if selection mode was on.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * OK of the permissions dialog: reads the nine switches and sets that mode (SITE CHMOD) on every
 * listed name of the current folder.
 */
public final class PermissionApplier implements DialogInterface.OnClickListener {
    public final FTPSession session;
    public final PermissionFlags initial;
    public final CompoundButton[] switches;
    /**
     * The names to change; they are copied into a new ArrayList before the chmod call.
     */
    public final List names;

    public PermissionApplier(FTPSession session, PermissionFlags initial, CompoundButton ownerRead, CompoundButton ownerWrite,
                             CompoundButton ownerExec, CompoundButton groupRead, CompoundButton groupWrite, CompoundButton groupExec,
                             CompoundButton otherRead, CompoundButton otherWrite, CompoundButton otherExec, List names) {
        this.session = session;
        this.initial = initial;
        // Order matters: onClick reads indexes 0 to 8 as owner, group and other, each as read,
        // write and execute.
        this.switches = new CompoundButton[]{ownerRead, ownerWrite, ownerExec, groupRead, groupWrite, groupExec, otherRead, otherWrite, otherExec};
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FTPSession s = session;
        // Without a connection nothing is sent and the selection is kept.
        if (!s.isConnected()) {
            ToastUtils.show(s.getString(R.string.app_ftp_nc));
            return;
        }
        PermissionFlags flags = new PermissionFlags();
        flags.ownerRead = switches[0].isChecked();
        flags.ownerWrite = switches[1].isChecked();
        flags.ownerExec = switches[2].isChecked();
        flags.groupRead = switches[3].isChecked();
        flags.groupWrite = switches[4].isChecked();
        flags.groupExec = switches[5].isChecked();
        flags.otherRead = switches[6].isChecked();
        flags.otherWrite = switches[7].isChecked();
        flags.otherExec = switches[8].isChecked();
        s.setLoading(true);
        FtpClient client = s.ftpClient;
        // Every switch counts, so unchecked ones clear their bits: owner read and write, with
        // group and other read only, sends "644".
        client.chmod(new ArrayList<String>(names), client.currentPath, flags.toMask());
        if (s.fileAdapter.selectionMode) {
            s.clearSelection();
        }
    }
}
