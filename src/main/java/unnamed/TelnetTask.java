/*
 * Runs one step of the Telnet screen's work, chosen by kind: kind 7 opens the connection on the
 * calling thread, and any other kind applies a connection state to the screen. The two
 * constructors fill the same fields differently, so state holds either the state code or the port,
 * and either host or context is left null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import jackpal.androidterm.emulatorview.EmulatorView;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.TelnetSession;

/**
 * Telnet work: kind 6 applies a connection state on the screen (1 connected, 2 disconnected,
 * 3 connect error, 4 disconnect error); kind 7 connects on the connection's worker.
 */
public final class TelnetTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final int state;
    public final String host;
    public final Context context;

    public TelnetTask(TelnetSession screen, int state, Context context, byte kind) {
        this.kind = kind;
        this.target = screen;
        this.state = state;
        this.context = context;
        this.host = null;
    }

    public TelnetTask(TelnetConnection connection, String host, int port, byte kind, boolean unused) {
        this.kind = kind;
        this.target = connection;
        this.state = port;
        this.host = host;
        this.context = null;
    }

    @Override
    public void run() {
        // connect itself reports 1 or 3 back to the screen through connectAfterDelay.
        if (kind == 7) {
            ((TelnetConnection) target).connect(host, state);
            return;
        }
        TelnetSession screen = (TelnetSession) target;
        // A task that arrives after the activity started finishing or was destroyed does nothing,
        // so no view is touched.
        if (screen.isFinishing() || screen.isDestroyed()) return;
        if (screen.progressIndicator != null) ProgressViewHelper.setVisible(screen.progressIndicator, false);
        switch (state) {
            case 1: {
                TelnetConnection connection = screen.session;
                // State 1 needs the stream set by a successful connect; without it nothing is
                // attached.
                if (connection == null || connection.stream == null) return;
                // A terminal left from an earlier connection is closed before the new stream
                // replaces it.
                if (screen.terminal != null) screen.terminal.close();
                TelnetFilterStream terminal = connection.stream;
                screen.terminal = terminal;
                EmulatorView view = screen.findViewById(R.id.telnet_out);
                screen.emulatorView = view;
                view.setVisibility(View.VISIBLE);
                connection.options.applyTo(view);
                view.setOnKeyListener(screen);
                view.attachSession(terminal);
                terminal.start();
                view.requestFocus();
                screen.appendOutput(screen.getString(R.string.app_connected), true);
                // The saved site's last use orders the site list ("Last used").
                String site = screen.getIntent().getStringExtra("add_telnet_name");
                if (!TextUtils.isEmpty(site)) {
                    SitePrefs.forSite(AppUtils2.normalizeName(site)).edit().putLong("telnet_last_used", System.currentTimeMillis()).apply();
                }
                return;
            }
            case 2:
                // Only a connection still held by the screen reports; a stop the screen asked for
                // has already dropped it.
                if (screen.session != null) {
                    screen.appendOutput(screen.getString(R.string.app_disconnected), true);
                    screen.disconnect();
                }
                return;
            case 3:
                screen.appendOutput(screen.getString(R.string.app_telnet_connect_error), true);
                // A failed connect also drops any session the screen still holds.
                if (screen.session != null) screen.disconnect();
                return;
            // Any state other than 1, 2 or 3, including 4, reports a disconnect error and leaves
            // the session as it is.
            default:
                screen.appendOutput(screen.getString(R.string.app_telnet_disconnect_error), true);
                return;
        }
    }
}
