package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * OK of the FTP sort dialog: saves the chosen order (ids[i] is the radio button of
 * SortType.values()[i]) and the reverse flag, and lists the folder again.
 */
public final class SortDialogListener implements DialogInterface.OnClickListener {
    public final FTPSession session;
    public final int[] ids;
    public final RadioGroup group;
    public final AppState state;
    public final CheckBox reverse;

    public SortDialogListener(FTPSession session, int[] ids, RadioGroup group, AppState state, CheckBox reverse) {
        this.session = session;
        this.ids = ids;
        this.group = group;
        this.state = state;
        this.reverse = reverse;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int checked = group.getCheckedRadioButtonId();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == checked) {
                state.sortType = AppState.SortType.values()[i];
            }
        }
        state.reverse = reverse.isChecked();
        state.save();
        if (session.isConnected()) {
            session.setLoading(true);
            session.ftpClient.refresh(true);
        }
    }
}
