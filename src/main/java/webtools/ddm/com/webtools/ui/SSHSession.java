/*
 * Hosts an interactive SSH terminal screen: onCreate turns the launching intent's host token,
 * credentials, key and terminal type into an SshConnectInfo and calls startConnection, which
 * creates a fresh SshSession and submits its connect task to that session's runner. stopConnection
 * marks the session cancelled, submits a close task or shuts the runner down, and nulls
 * connection, so a null connection means "not started or stopped" throughout. The status log lives
 * in transcript and is shown in LogActivity, while the terminal text used by paste, clear, copy,
 * share and save comes from transport. stopMenuItem toggles between Stop and Connect as sessions
 * start and stop, and the options menu routes every user action.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.belromex.autodafe.AutodafeApp;
import com.belromex.autodafe.AutodafeBridge;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import jackpal.androidterm.emulatorview.EmulatorView;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppUtils2;
import unnamed.BackPressedCallback2;
import unnamed.BuildInfo;
import unnamed.ClipboardCompat;
import unnamed.DialogClickHandler;
import unnamed.EmulatorKeyState;
import unnamed.GotoDialog;
import unnamed.LegacyClipboard;
import unnamed.PortForwardClickListener;
import unnamed.ProgressViewHelper;
import unnamed.SshChannel;
import unnamed.SshConnectInfo;
import unnamed.SshSession;
import unnamed.StringBuilderUtils;
import unnamed.TaskRunnable;
import unnamed.IntegrityCheckTask;
import unnamed.SshSessionTask;
import unnamed.TaskRunner;
import unnamed.TerminalSession;
import unnamed.ToastUtils;
import unnamed.ConnectionHelper;

import webtools.ddm.com.webtools.R;

public class SSHSession extends ToolActivity implements View.OnKeyListener
{
    /**
     * Shows only the most recent status message; the full history is kept in transcript.
     */
    public TextView statusView;
    public CircularProgressIndicator progressIndicator;
    public EmulatorView terminalView;
    public MenuItem stopMenuItem;
    /**
     * Status log, replaced on every startConnection and emptied when LogActivity returns
     * RESULT_OK, and capped at 1,000,000 characters by appendStatus.
     */
    public StringBuilder transcript;

    /**
     * Built once in onCreate; startConnection reuses it, so reconnecting from the menu targets the
     * same host and credentials.
     */
    public SshConnectInfo connectionConfig;
    /**
     * Null before the first start and after stopConnection; isConnected, confirmExit and the
     * Stop/Connect menu item all branch on this.
     */
    public SshSession connection;
    public TerminalSession transport;

    /**
     * Host and port are kept separately from connectionConfig for the log title and for sharing;
     * port falls back to 22 when the token gives no usable port.
     */
    public String terminalType = "";
    public String host = "";
    public int port = 22;

    /**
     * Zero, compared against masked meta-state bits to test whether a modifier is held.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Each message goes on its own line of the log, and statusView is set directly, so callers
     * must be on the main thread.
     */
    public final void appendStatus(String message)
    {
        transcript.append("\n").append(message);
        // keep the transcript bounded to the last 1,000,000 characters
        if(transcript.length() > 1000000)
        {
            // Drops the oldest characters first: at 1,000,050 characters this deletes the range 0
            // to 50, leaving exactly 1,000,000.
            transcript.delete(0, transcript.length() - 1000000);
        }
        statusView.setText(message);
    }

    /**
     * Any exception while reading the clipboard is swallowed and leaves clipboard null, which the
     * isEmpty check then treats like an empty clipboard, so nothing is written.
     */
    public final void pasteClipboard()
    {
        if(isConnected() && transport != null)
        {
            String clipboard = null;
            try
            {
                AutodafeApp instance = AutodafeBridge.instance();
                // Chooses the clipboard wrapper by SDK level: ClipboardCompat from API 11 up,
                // LegacyClipboard below.
                if(BuildInfo.sdkVersion >= 11) clipboard = new ClipboardCompat(instance).getText().toString();
                else
                {
                    clipboard = new LegacyClipboard(instance).getText().toString();
                }
            }
            catch(Exception ex){/*ignore*/}
            if(!TextUtils.isEmpty(clipboard))
            {
                TerminalSession session = transport;
                // The length passed is the UTF-8 byte count, not the char count: "é" is one char
                // but two bytes.
                byte[] bytes = clipboard.getBytes(StandardCharsets.UTF_8);
                session.write(bytes.length, bytes);
            }
        }
        else
        {
            ToastUtils.show(getString(R.string.app_ssh_nc));
        }
    }

    /**
     * Wraps the message id in a TaskRunnable bound to this activity and the application context,
     * and posts it through TaskRunner.
     */
    public final void postAction(int messageId)
    {
        Context context = this.getApplicationContext();
        TaskRunnable runnable = new TaskRunnable(this, messageId, context, (byte)3);
        TaskRunner.post(this, runnable);
    }

    public final boolean isConnected()
    {
        return connection != null && connection.isConnected();
    }

    /**
     * With no live session it tears down and finishes without asking; otherwise it asks first. If
     * canShowDialog returns false, nothing happens and the activity stays open.
     */
    public final void confirmExit()
    {
        if(connection == null || !connection.isConnected())
        {
            stopConnection();
            finish();
            return;
        }

        if(AppUtils2.canShowDialog(this))
        {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            AlertDialogBuilder dialogBuilder = builder;
            AlertParams params = (AlertParams)dialogBuilder.params;
            params.title = getString(R.string.app_name);
            AlertParams params2 = (AlertParams)dialogBuilder.params;
            params2.message = getString(R.string.app_qssh_close);
            dialogBuilder.setNegativeButton(getString(R.string.app_no), null);
            // Not cancelable, so the user must choose: "No" only dismisses, and "Yes" is handled
            // by DialogClickHandler.
            params2.cancelable = false;
            dialogBuilder.setPositiveButton(getString(R.string.app_yes), new DialogClickHandler(this, (byte)8));
            GotoDialog gotoDialog = dialogBuilder.create();
            gotoDialog.show();
        }
    }

    /**
     * The guards run in order, online check then host check, and each failure shows a toast and
     * finishes the activity, so no session is created. A null config, as left by onCreate when the
     * host extra is empty, fails the second guard.
     */
    public final void startConnection()
    {
        if(!AppUtils2.isOnline())
        {
            ToastUtils.show(getString(R.string.app_online_fail));
            finish();
            return;
        }

        if(connectionConfig == null || !AppUtils2.isValidHost((String)connectionConfig.host))
        {
            ToastUtils.show(getString(R.string.app_inv_host));
            finish();
            return;
        }

        if(stopMenuItem != null)
        {
            // Switches the toggle item to its Stop state; stopConnection switches it back to
            // Connect.
            stopMenuItem.setIcon(R.drawable.close);
            stopMenuItem.setTitle(getString(R.string.app_ssh_stop));
        }

        if(progressIndicator != null) ProgressViewHelper.setVisible(progressIndicator, true);

        SshChannel channelHandler = new SshChannel();
        // A new log starts with each connection attempt, discarding the previous session's
        // entries.
        transcript = new StringBuilder(getString(R.string.app_ssh_started));
        connection = new SshSession(channelHandler, this);

        // Locale.ROOT keeps the lowercasing free of locale-specific case rules, so "VT100" always
        // becomes "vt100".
        connection.ptyType = terminalType.toLowerCase(Locale.ROOT);
        SshSession sshConnection = connection;
        SshConnectInfo connectInfo = connectionConfig;
        // The running flag keeps a second start task from being submitted for the same session;
        // stopConnection clears it when it submits the close task.
        if(!sshConnection.running)
        {
            sshConnection.running = true;
            byte mode = 20;
            sshConnection.runner.submit(new SshSessionTask((byte) 0, sshConnection, connectInfo));
        }

        // The first log lines are "host:port" followed by the connecting message, both appended
        // after the new transcript is created.
        appendStatus(connectionConfig.host + ":" + connectionConfig.port);
        appendStatus(getString(R.string.app_connecting));
    }

    /**
     * Safe to call with no session, in which case it only resets the spinner, keyboard and menu
     * item; onDestroy and confirmExit rely on this.
     */
    public final void stopConnection()
    {
        if(progressIndicator != null) ProgressViewHelper.setVisible(progressIndicator, false);
        AppUtils2.hideKeyboard(null, this);

        if(connection != null)
        {
            SshSession sshConnection = connection;
            // Set before the close is queued, so work already running on the session can see the
            // cancellation.
            sshConnection.cancelled = true;
            if(sshConnection.running)
            {
                sshConnection.running = false;
                byte mode = 20;
                sshConnection.runner.submit(new SshSessionTask((byte) 1, sshConnection, null));
            }
            else
            {
                // A session that never started or already stopped gets no close task; its runner
                // is just shut down.
                sshConnection.runner.shutdown();
            }
            // Clearing the field makes isConnected false at once and turns the Stop item into
            // Connect, even while the close task is still pending.
            connection = null;
        }

        if(stopMenuItem != null)
        {
            stopMenuItem.setIcon(R.drawable.check);
            stopMenuItem.setTitle(getString(R.string.app_connect));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 1012 is the request code that the log menu item passes to LogActivity.launch; RESULT_OK
        // there empties the status log here.
        if(requestCode == 1012 && resultCode == RESULT_OK)
        {
            transcript = new StringBuilder();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        applyDarkBackground(findViewById(R.id.root_layout));
        styleText(statusView, R.dimen.content_text_14);
        setTitle(getString(R.string.app_ssh));
        // Rebuilding the menu calls onCreateOptionsMenu again, which re-fetches stopMenuItem so
        // later updates reach the live item.
        invalidateOptionsMenu();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssh_view);

        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            // The spinner exists only when there is an action bar, which is why every use of
            // progressIndicator is null-checked.
            progressIndicator = (CircularProgressIndicator)getLayoutInflater().inflate(R.layout.action_progress, null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(progressIndicator);
        }

        // Back presses go through this callback rather than finishing the activity directly.
        BackPressedCallback2 backCallback = new BackPressedCallback2(this, (byte)11);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        transcript = new StringBuilder();
        statusView = (TextView)findViewById(R.id.ssh_status);
        statusView.setText(getString(R.string.app_ssh_nc));

        Intent startIntent = getIntent();
        if(startIntent != null)
        {
            String username = startIntent.getStringExtra("extra_username");
            String password = startIntent.getStringExtra("extra_password");
            String hostToken = startIntent.getStringExtra("extra_host");
            // With no host the activity stays open with a "not connected" status and a null
            // connectionConfig; pressing Connect then fails startConnection's host check and
            // finishes.
            if(TextUtils.isEmpty(hostToken))
            {
                ToastUtils.show(getString(R.string.app_inv_host));
                return;
            }

            host = AppUtils2.extractHost(hostToken);
            // For a token such as "host:2222" the extracted port parses to 2222; when it does not
            // parse, the 22 passed as the fallback is used.
            port = AppUtils2.parseIntOr(22, AppUtils2.extractPort(hostToken));
            terminalType = startIntent.getStringExtra("extra_terminal");
            if(TextUtils.isEmpty(terminalType)) terminalType = "VT100";
            String privateKey = startIntent.getStringExtra("extra_ssh_key");
            String keyPassphrase = startIntent.getStringExtra("extra_ssh_passphrase");

            // Argument order is port, host, username, password, private key, passphrase; any of
            // the credential extras may be null.
            connectionConfig = new SshConnectInfo(port, host, username, password, privateKey, keyPassphrase);
            startConnection();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Clearing first prevents duplicate items when the menu is rebuilt after
        // invalidateOptionsMenu.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_ssh, menu);
        stopMenuItem = menu.findItem(R.id.action_ssh_stop);
        MenuItem vipItem = menu.findItem(R.id.action_vip);
        AppUtils2.styleMenuItem(this, vipItem);

        // With a session present, the item keeps the layout's own icon and title.
        if(connection == null)
        {
            stopMenuItem.setIcon(R.drawable.check);
            stopMenuItem.setTitle(getString(R.string.app_connect));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy()
    {
        // The session is stopped before the terminal transport is closed.
        stopConnection();
        if(transport != null) transport.close();
        super.onDestroy();
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Key-up and other actions return false, so default handling still sees them.
        if(event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return false;
        }

        boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) != NO_FLAGS;
        boolean shiftPressed = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != NO_FLAGS;

        // Ctrl+Shift+V pastes the clipboard
        if(keyCode == KeyEvent.KEYCODE_V && ctrlPressed && shiftPressed)
        {
            pasteClipboard();
            return true;
        }

        return false;
    }

    /**
     * Every handled item returns true; unknown ids, and the offline case of the Fn and Ctrl items,
     * fall through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if(itemId == R.id.action_vip)
        {
            Intent intent = new Intent(this, PremiumActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        }

        if(itemId == android.R.id.home)
        {
            confirmExit();
            return true;
        }

        if(itemId == R.id.action_ssh_clear)
        {
            // Clearing needs both a live connection and a transport; the screen buffer is cleared
            // before the session is reset.
            if(!isConnected() || transport == null)
            {
                ToastUtils.show(getString(R.string.app_ssh_nc));
                return true;
            }

            TerminalSession session = transport;
            session.screen.clear();
            session.reset();
            return true;
        }
        else if(itemId == R.id.action_ssh_log)
        {
            // The log title uses host and port as parsed in onCreate, and 1012 ties the result
            // back to onActivityResult.
            String endpoint = host + ":" + port;
            LogActivity.launch(this, getString(R.string.app_ssh), endpoint, transcript.toString(), 1012);
            return true;
        }
        else if(itemId == R.id.action_ssh_all)
        {
            if(transport != null)
            {
                // This local shadows the field: it is the terminal's text from transport, not the
                // status log.
                String transcript = transport.getTranscript();
                String trimmed = transcript.trim();
                AppUtils2.copyToClipboard(this, trimmed, true);
            }
            else
            {
                ToastUtils.show(getString(R.string.app_ssh_nc));
            }
            return true;
        }
        else if(itemId == R.id.action_ssh_share || itemId == R.id.action_ssh_save)
        {
            if(transport != null)
            {
                String transcript = transport.getTranscript();
                String trimmed = transcript.trim();
                if(itemId == R.id.action_ssh_share)
                {
                    AppUtils2.shareText(this, trimmed, getString(R.string.app_name), getString(R.string.app_share), host);
                }
                else
                {
                    ConnectionHelper.exportAsText(this, "ssh", host, trimmed);
                }
            }
            else
            {
                ToastUtils.show(getString(R.string.app_ssh_nc));
            }
            return true;
        }
        else if(itemId == R.id.action_ssh_select_text)
        {
            if(transport != null && terminalView != null)
            {
                terminalView.h();
            }
            else
            {
                ToastUtils.show(getString(R.string.app_ssh_nc));
            }
            return true;
        }
        else if(itemId == R.id.action_ssh_paste)
        {
            pasteClipboard();
            return true;
        }
        else if(itemId == R.id.action_ssh_fn)
        {
            // Unlike the not-connected case below, being offline falls through to the superclass
            // instead of returning true.
            if(!AppUtils2.isOnline())
            {
                ToastUtils.show(getString(R.string.app_online_fail));
                return super.onOptionsItemSelected(item);
            }

            if(!isConnected() || terminalView == null)
            {
                ToastUtils.show(getString(R.string.app_ssh_nc));
                return true;
            }

            EmulatorView terminal = terminalView;
            terminal.D = true;
            EmulatorKeyState keyState = terminal.U;
            // Presses the Fn modifier in the key state, refreshes that state, then redraws the
            // terminal to show it.
            keyState.fnKey.press();
            keyState.refresh();
            terminal.invalidate();
            return true;
        }
        else if(itemId == R.id.action_ssh_ctrl)
        {
            if(!AppUtils2.isOnline())
            {
                ToastUtils.show(getString(R.string.app_online_fail));
                return super.onOptionsItemSelected(item);
            }

            if(!isConnected() || terminalView == null)
            {
                ToastUtils.show(getString(R.string.app_ssh_nc));
                return true;
            }

            EmulatorView terminal = terminalView;
            terminal.C = true;
            EmulatorKeyState keyState = terminal.U;
            // Same sequence as the Fn item, but for the Ctrl modifier.
            keyState.ctrlKey.press();
            keyState.refresh();
            terminal.invalidate();
            return true;
        }
        else if(itemId == R.id.action_ssh_port_forward)
        {
            if(!isConnected())
            {
                ToastUtils.show(getString(R.string.app_ssh_nc));
                return true;
            }

            if(AppUtils2.canShowDialog(this))
            {
                View view = getLayoutInflater().inflate(R.layout.port_forward, null);
                RadioButton typeButton = (RadioButton)view.findViewById(R.id.pf_local);
                EditText localPort = (EditText)view.findViewById(R.id.pf_local_port);
                EditText remoteHost = (EditText)view.findViewById(R.id.pf_remote_host);
                EditText remotePort = (EditText)view.findViewById(R.id.pf_remote_port);

                // Default values for a forward: local port 8080 to localhost port 80 on the remote
                // side.
                localPort.setText("8080");
                remoteHost.setText("localhost");
                remotePort.setText("80");

                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                AlertDialogBuilder dialogBuilder = builder;
                AlertParams params = (AlertParams)dialogBuilder.params;
                params.title = getString(R.string.app_port_forward);
                AlertParams params2 = (AlertParams)dialogBuilder.params;
                params2.view = view;
                params2.cancelable = true;
                dialogBuilder.setNegativeButton(getString(R.string.app_cancel), null);
                // The OK button is registered with no handler here; the listener is attached once
                // the dialog has been shown.
                dialogBuilder.setPositiveButton(getString(R.string.app_ok), null);
                GotoDialog gotoDialog = dialogBuilder.create();
                gotoDialog.show();

                // replace the OK handler after show() so the dialog stays open on invalid input
                View.OnClickListener clickListener = new PortForwardClickListener(this, localPort, remoteHost, remotePort, gotoDialog, typeButton);
                gotoDialog.panel.okButton.setOnClickListener(clickListener);
            }
            return true;
        }
        else if(itemId == R.id.action_ssh_help)
        {
            if(AppUtils2.canShowDialog(this))
            {
                // Builds the help text from the Ctrl help, a blank-line separator, and then the Fn
                // help.
                String message = StringBuilderUtils.withSeparator(getString(R.string.app_thelp_ctrl), "\n\n");
                message = new StringBuilder(message).append(getString(R.string.app_thelp_fn)).toString();

                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                AlertDialogBuilder dialogBuilder = builder;
                AlertParams params = (AlertParams)dialogBuilder.params;
                params.title = getString(R.string.app_help);
                AlertParams params2 = (AlertParams)dialogBuilder.params;
                params2.message = message;
                // The only button is the negative one, labelled with the "yes" string, and it just
                // dismisses the dialog.
                dialogBuilder.setNegativeButton(getString(R.string.app_yes), null);
                params2.cancelable = false;
                GotoDialog gotoDialog = dialogBuilder.create();
                gotoDialog.show();
            }
            return true;
        }
        else if(itemId == R.id.action_ssh_stop)
        {
            // Three states: no session starts one if online; a live session asks before closing; a
            // session that exists but is not connected is stopped and the activity finishes.
            if(connection == null)
            {
                if(AppUtils2.isOnline())
                {
                    startConnection();
                }
                else
                {
                    ToastUtils.show(getString(R.string.app_online_fail));
                }
            }
            else if(connection.isConnected())
            {
                confirmExit();
            }
            else
            {
                stopConnection();
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause()
    {
        if(terminalView != null)
        {
            // Marks the terminal's key state inactive while paused; the check guards against a
            // view with no key state.
            EmulatorKeyState state = terminalView.U;
            if(state != null) state.active = false;
        }
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if(terminalView != null) terminalView.i(false);

        // Submitted on every resume, not only on the first start.
        Runnable keepAlive = new IntegrityCheckTask(this, (byte)19);
        TaskRunner.execute(keepAlive);
    }
}
