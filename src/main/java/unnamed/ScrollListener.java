package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * Hides a list screen's add button while the list scrolls down and shows it again when it scrolls
 * up. Kinds: 0 FTP site list, 1 FTP session, 3 SSH site list, 4 Telnet site list.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final Object owner;
    public final byte kind;

    public ScrollListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public FloatingActionButton button() {
        switch (kind) {
            case 0:
                return ((FtpSitesFragment) owner).addButton;
            case 1:
                return ((FTPSession) owner).addButton;
            case 3:
                return ((SshSitesFragment) owner).addButton;
            case 4:
                return ((TelnetSitesFragment) owner).addButton;
            default:
                return null;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        FloatingActionButton button = button();
        if (button == null) {
            return;
        }
        if (dy > 0 && button.getVisibility() == View.VISIBLE) {
            button.hide();
        } else if (dy < 0 && button.getVisibility() != View.VISIBLE) {
            button.show();
        }
    }
}
