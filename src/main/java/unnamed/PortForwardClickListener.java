package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jcraft.jsch.Session;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.SSHSession;

/**
 * OK button of the SSH port-forward dialog. Local forwarding (-L) listens on this device's
 * loopback port and tunnels to the destination through the server; remote forwarding (-R) has the
 * server listen on the port and tunnels back to the destination as seen from this device. The
 * dialog stays open on invalid input and closes once the forwarding is set up.
 */
public final class PortForwardClickListener implements View.OnClickListener {
    public final SSHSession activity;
    public final EditText listenPortInput;
    public final EditText hostInput;
    public final EditText hostPortInput;
    public final Dialog dialog;
    public final RadioButton localButton;

    public PortForwardClickListener(SSHSession activity, EditText listenPortInput, EditText hostInput,
                                    EditText hostPortInput, Dialog dialog, RadioButton localButton) {
        this.activity = activity;
        this.listenPortInput = listenPortInput;
        this.hostInput = hostInput;
        this.hostPortInput = hostPortInput;
        this.dialog = dialog;
        this.localButton = localButton;
    }

    private static int port(EditText input) {
        try {
            int value = Integer.parseInt(input.getText().toString().trim());
            return value >= 1 && value <= 65535 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onClick(View view) {
        final int listenPort = port(listenPortInput);
        if (listenPort < 0) {
            listenPortInput.setError(activity.getString(R.string.app_error_in));
            return;
        }
        final String host = hostInput.getText().toString().trim();
        if (TextUtils.isEmpty(host)) {
            hostInput.setError(activity.getString(R.string.app_inv_host));
            return;
        }
        final int hostPort = port(hostPortInput);
        if (hostPort < 0) {
            hostPortInput.setError(activity.getString(R.string.app_error_in));
            return;
        }
        final SshSession connection = activity.connection;
        if (connection == null || !connection.isConnected()) {
            ToastUtils.show(activity.getString(R.string.app_ssh_nc));
            return;
        }
        final boolean local = localButton.isChecked();
        dialog.dismiss();
        // JSch opens sockets here, so this runs on the session's worker, not the UI thread.
        connection.runner.submit(new Runnable() {
            @Override
            public void run() {
                Session session = connection.session;
                String rule;
                try {
                    if (local) {
                        session.setPortForwardingL(listenPort, host, hostPort);
                        rule = "127.0.0.1:" + listenPort + " → " + host + ":" + hostPort;
                    } else {
                        session.setPortForwardingR(listenPort, host, hostPort);
                        rule = "server:" + listenPort + " → " + host + ":" + hostPort;
                    }
                    final String message = activity.getString(R.string.app_pf_started, rule);
                    ToastUtils.show(message);
                    TaskRunner.post(activity, new Runnable() {
                        @Override
                        public void run() {
                            activity.appendStatus(message);
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.show(activity.getString(R.string.app_pf_failed, String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
