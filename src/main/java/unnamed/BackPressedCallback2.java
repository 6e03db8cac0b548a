package unnamed;

import androidx.activity.OnBackPressedCallback;

import android.text.TextUtils;

import webtools.ddm.com.webtools.ui.BrowserRecordList;
import webtools.ddm.com.webtools.ui.FTPEditor;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.LogActivity;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.SSHSession;
import webtools.ddm.com.webtools.ui.TelnetSession;

/**
 * Back-press handler of one screen, selected by kind. Screen callbacks start enabled; the lists'
 * callbacks (0, 3, 6, 9, 10, 12, 14) start disabled and are enabled only in edit mode. Kinds: 0 browser
 * bookmarks / history list leaves selection mode, 2 FTP editor
 * asks before dropping edits, 3 FTP site list leaves edit mode, 4 FTP session steps back (selection,
 * search, parent folder when the setting asks for it) and then asks before closing, 7 log viewer
 * closes unchanged, 8 main screen closes the drawer, else returns to the previous tool (FTP last),
 * else closes, 10 SSH site list leaves edit mode, 11 SSH session asks before closing, 12
 * Telnet site list leaves edit mode, 13 Telnet session asks before closing, 6 / 9 / 14 HTTP /
 * reachability / tracer history lists leave edit mode.
 */
public final class BackPressedCallback2 extends OnBackPressedCallback {
    public final Object owner;
    public final byte kind;

    public BackPressedCallback2(Object owner, byte kind) {
        super(kind != 0 && kind != 3 && kind != 6 && kind != 9 && kind != 10 && kind != 12 && kind != 14);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 0:
                ((BrowserRecordList) owner).clearSelection();
                return;
            case 2:
                ((FTPEditor) owner).confirmExit();
                return;
            case 3:
                ((FtpSitesFragment) owner).exitEditMode();
                return;
            case 4: {
                FTPSession session = (FTPSession) owner;
                if (session.fileAdapter.selectionMode) {
                    session.clearSelection();
                } else if (!TextUtils.isEmpty(session.searchQuery)) {
                    session.searchQuery = "";
                    session.fileAdapter.filter("");
                    session.updateSearchCount();
                } else if (session.backEnabled && session.isConnected() && session.upButton.isEnabled()) {
                    session.setLoading(true);
                    session.ftpClient.worker.submit(new KeepAliveAction(session.ftpClient, (byte) 0));
                } else {
                    session.confirmExit();
                }
                return;
            }
            case 7: {
                LogActivity activity = (LogActivity) owner;
                activity.setResult(android.app.Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
            case 8: {
                MainActivity activity = (MainActivity) owner;
                if (activity.drawerLayout != null && activity.drawerList != null
                        && activity.drawerLayout.isDrawerOpen(activity.drawerList)) {
                    activity.drawerLayout.closeDrawer(activity.drawerList);
                    return;
                }
                java.util.Stack<PageSource> stack = activity.toolStack;
                if (!stack.isEmpty() && stack.peek().ordinal() == activity.currentToolIndex) {
                    stack.pop();
                }
                if (activity.currentToolIndex > 0) {
                    activity.showTool(stack.isEmpty() ? PageSource.FTP : stack.peek(), null, false);
                } else {
                    activity.finish();
                }
                return;
            }
            case 10:
                ((SshSitesFragment) owner).exitEditMode();
                return;
            case 11:
                ((SSHSession) owner).confirmExit();
                return;
            case 12:
                ((TelnetSitesFragment) owner).exitEditMode();
                return;
            case 13:
                ((TelnetSession) owner).confirmExit();
                return;
            case 6:
                ((webtools.ddm.com.webtools.ui.HttpList) owner).clearSelection();
                return;
            case 9:
                ((webtools.ddm.com.webtools.ui.ReachList) owner).clearSelection();
                return;
            case 14:
                ((webtools.ddm.com.webtools.ui.TracerList) owner).exitEditMode();
                return;
            default:
                return;
        }
    }
}
