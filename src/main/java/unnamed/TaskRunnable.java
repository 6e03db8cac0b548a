package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belromex.autodafe.AutodafeBridge;

import jackpal.androidterm.emulatorview.EmulatorView;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.SSHSession;

/**
 * Runnable that performs one of several deferred actions selected by kind:
 * 1 answers a failed integrity check on the screen of the kind-2 task that posted it;
 * 2 checks the app's integrity when a Telnet screen resumes;
 * 3 on an SSH screen applies a session state (1 connected, 2 disconnected, 3 connect error,
 * 4 disconnect error); on a Telnet connection closes it on its worker.
 */
public final class TaskRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final int state;
    public final Context context;

    public TaskRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
        this.state = 0;
        this.context = null;
    }

    public TaskRunnable(Object target, int state, Context context, byte kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
        this.context = context;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                AdGate.handle((Activity) ((TaskRunnable) target).target);
                return;
            case 2:
                if (webtools.ddm.com.webtools.Class.isSignatureMismatch() || webtools.ddm.com.webtools.Class.isHooked()) {
                    TaskRunner.post((Activity) target, new TaskRunnable(this, (byte) 1));
                } else {
                    AutodafeBridge.debug();
                }
                return;
            case 3:
                if (target instanceof SSHSession) {
                    applySshState((SSHSession) target, state);
                } else {
                    ((TelnetConnection) target).close();
                }
                return;
            default:
                return;
        }
    }

    private static void applySshState(SSHSession screen, int state) {
        if (screen.isFinishing() || screen.isDestroyed()) return;
        if (screen.progressIndicator != null && state != 1) {
            ProgressViewHelper.setVisible(screen.progressIndicator, false);
        }
        switch (state) {
            case 1: {
                SshSession connection = screen.connection;
                if (connection == null) return;
                if (screen.progressIndicator != null) ProgressViewHelper.setVisible(screen.progressIndicator, false);
                if (screen.transport != null) screen.transport.close();
                TerminalSession transport = new TerminalSession(connection.inputStream, connection.outputStream);
                screen.transport = transport;
                EmulatorView view = screen.findViewById(R.id.ssh_out);
                screen.terminalView = view;
                view.setVisibility(View.VISIBLE);
                new SessionOptions().applyTo(view);
                view.setOnKeyListener(screen);
                view.attachSession(transport);
                transport.start();
                view.requestFocus();
                screen.appendStatus(screen.getString(R.string.app_connected));
                // The saved site's last use orders the site list ("Last used").
                String site = screen.getIntent().getStringExtra("add_ssh_name");
                if (!TextUtils.isEmpty(site)) {
                    SitePrefs.forSite(AppUtils2.normalizeName(site)).edit().putLong("ssh_last_used", System.currentTimeMillis()).apply();
                }
                return;
            }
            case 2:
                // Only a session still held by the screen reports; a stop the screen asked for has
                // already dropped it.
                if (screen.connection != null) {
                    screen.appendStatus(screen.getString(R.string.app_disconnected));
                    screen.stopConnection();
                }
                return;
            case 3:
                screen.appendStatus(screen.getString(R.string.app_ssh_connect_error));
                if (screen.connection != null) screen.stopConnection();
                return;
            default:
                screen.appendStatus(screen.getString(R.string.app_ssh_disconnect_error));
                return;
        }
    }
}
