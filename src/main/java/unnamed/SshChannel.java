package unnamed;

import webtools.ddm.com.webtools.ui.SSHSession;

/**
 * Hands the state changes of an SSH session to its screen: 1 connected, 2 disconnected,
 * 3 could not connect, 4 could not disconnect.
 */
public final class SshChannel {
    public volatile SSHSession activity;

    public void notifyState(int state) {
        SSHSession screen = activity;
        if (screen != null) screen.postAction(state);
    }

    public void onStateChanged(int state) {
        notifyState(state);
    }
}
