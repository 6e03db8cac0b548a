/*
 * Runs an interactive telnet session screen. On creation it reads the host, port and terminal type
 * from the launching intent, checks that the device is online and the host is valid, and starts a
 * TelnetConnection whose connect task runs on that connection's worker. The field session is null
 * whenever no connection exists, and it drives the stop/connect menu item, isConnected and the
 * exit dialog. Status lines go into a capped transcript that the log screen shows. Menu actions
 * copy, share or save the terminal capture, paste the clipboard and press Ctrl or Fn. onDestroy
 * disconnects before closing the terminal.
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
import unnamed.ConnectionHelper;
import unnamed.DialogClickHandler;
import unnamed.EmulatorKeyState;
import unnamed.LegacyClipboard;
import unnamed.ProgressViewHelper;
import unnamed.SessionOptions;
import unnamed.StringBuilderUtils;
import unnamed.TaskRunnable;
import unnamed.TaskRunner;
import unnamed.TelnetConnection;
import unnamed.TelnetFilterStream;
import unnamed.TelnetTask;
import unnamed.ToastUtils;

import webtools.ddm.com.webtools.R;

/**
 * Telnet host connection.
 */
@SuppressWarnings("deprecation")
public class TelnetSession extends ToolActivity implements View.OnKeyListener {
    public static final int STATUS_NONE = 0;

    public TextView statusView;
    public MenuItem stopMenuItem;
    public CircularProgressIndicator progressIndicator;
    public EmulatorView emulatorView;

    /**
     * Status log shown by the log menu item. appendOutput caps it at the last 1,000,000
     * characters, each connect replaces it, and it is emptied when the log screen returns
     * RESULT_OK.
     */
    public StringBuilder transcript;
    public TelnetFilterStream terminal;

    /**
     * Null when there is no connection. connect replaces it, and disconnect shuts it down and sets
     * it back to null.
     */
    public TelnetConnection session;
    /**
     * The host, port and terminal type come from the intent in onCreate. The stop item reuses host
     * and port to reconnect. Port 23 is the standard telnet port.
     */
    public String host = "";
    public String terminalType = "";
    public int port = 23;

    /**
     * Each entry is written as a newline followed by the text, so the first entry after a fresh
     * transcript still starts on a new line.
     */
    public final void appendOutput(String output, boolean update) {
        transcript.append("\n").append(output);
        // Drops the oldest characters so that exactly the last 1,000,000 remain. For example, a
        // length of 1,000,050 deletes the first 50.
        if (transcript.length() > 1000000) {
            transcript.delete(0, transcript.length() - 1000000);
        }
        // Only the latest entry is mirrored to the status view, and only when update is true.
        if (update) {
            statusView.setText(output);
        }
    }

    /**
     * Any failure while reading the clipboard is swallowed. The text then stays null and nothing
     * is sent.
     */
    public final void pasteClipboard() {
        if (isConnected() && terminal != null) {
            String text = null;
            try {
                AutodafeApp app = AutodafeBridge.instance();
                // Pre-Honeycomb devices use the legacy text clipboard
                text = (BuildInfo.sdkInt < 11 ? new LegacyClipboard(app) : new ClipboardCompat(app)).getText().toString();
            } catch (Exception ignored) {
            }
            if (!TextUtils.isEmpty(text)) {
                // The byte count is passed rather than the character count, so "é" is sent as 2
                // bytes.
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                terminal.write(bytes.length, bytes);
            }
        } else {
            ToastUtils.show(getString(R.string.app_telnet_nc));
        }
    }

    /**
     * Applies a connection state on the UI thread after the current message: 1 connected,
     * 2 disconnected, 3 could not connect, 4 could not disconnect.
     */
    public final void connectAfterDelay(final int state) {
        // The state is handed to a TelnetTask that is posted through TaskRunner, so the UI change
        // runs later rather than inline.
        final Context context = getApplicationContext();
        TaskRunner.postDelayed(this, new TelnetTask(this, state, context, (byte) 6));
    }

    /**
     * When a session is active, the user is asked to confirm. "No" does nothing, and the dialog
     * cannot be cancelled by back or an outside tap. If canShowDialog returns false, nothing
     * happens at all. With no active session, the screen disconnects and closes at once.
     */
    public final void confirmExit() {
        if (session != null && session.isActive()) {
            if (AppUtils2.canShowDialog(this)) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                AlertParams params = (AlertParams) builder.params;
                params.title = getString(R.string.app_name);
                params.message = getString(R.string.app_qtelnet_close);
                builder.setNegativeButton(getString(R.string.app_no), null);
                params.cancelable = false;
                builder.setPositiveButton(getString(R.string.app_yes), new DialogClickHandler(this, (byte) 11));
                builder.create().show();
            }
        } else {
            disconnect();
            finish();
        }
    }

    public final void connect(int port, String host) {
        // The online check runs before host validation. Either failure shows a toast and closes
        // the screen.
        if (AppUtils2.isOnline()) {
            if (AppUtils2.isValidHost(host)) {
                // Switches the menu item to its stop state before the connection starts.
                if (stopMenuItem != null) {
                    stopMenuItem.setIcon(R.drawable.close);
                    stopMenuItem.setTitle(getString(R.string.app_telnet_stop));
                }
                if (progressIndicator != null) {
                    ProgressViewHelper.setVisible(progressIndicator, true);
                }
                SessionOptions options = new SessionOptions();
                transcript = new StringBuilder(getString(R.string.app_tln_started));
                TelnetConnection connection = new TelnetConnection(options, this);
                session = connection;
                // The started flag is set before the connect task is queued. disconnect relies on
                // this flag to choose between queuing a closing task and only shutting the worker
                // down.
                if (!connection.started) {
                    connection.started = true;
                    connection.worker.execute(new TelnetTask(connection, host, port, (byte) 7, false));
                }
                // With host "h" and port 2323 this logs "h:2323". Both calls update the status
                // view, so the connecting message is what stays visible.
                appendOutput(String.format(Locale.US, "%s:%d", host, port), true);
                appendOutput(getString(R.string.app_connecting), true);
            } else {
                ToastUtils.show(getString(R.string.app_inv_host));
                finish();
            }
        } else {
            ToastUtils.show(getString(R.string.app_online_fail));
            finish();
        }
    }

    /**
     * The session work is skipped when session is null, so onDestroy can call this after an
     * earlier disconnect. The keyboard is hidden and the menu reset in every case.
     */
    public final void disconnect() {
        if (progressIndicator != null) {
            ProgressViewHelper.setVisible(progressIndicator, false);
        }
        AppUtils2.hideKeyboard(null, this);
        if (session != null) {
            // A started session has its started and running flags cleared, and a closing task is
            // queued on its worker. A session that never started only has its worker shut down.
            if (session.started) {
                session.started = false;
                session.running.set(false);
                session.worker.execute(new TaskRunnable(session, (byte) 3));
            } else {
                session.worker.shutdown();
            }
            session = null;
        }
        // Resets the item to its connect state so the next tap reconnects.
        if (stopMenuItem != null) {
            stopMenuItem.setIcon(R.drawable.check);
            stopMenuItem.setTitle(getString(R.string.app_connect));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1011 is the request code that the log menu item passes to LogActivity. An OK result from
        // the log screen empties the transcript.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            transcript = new StringBuilder();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the background, the status text style and the title, and rebuilds the menu,
        // after a configuration change.
        super.onConfigurationChanged(newConfig);
        applyDarkBackground(findViewById(R.id.root_layout));
        styleText(statusView, R.dimen.content_text_14);
        setTitle(getString(R.string.app_telnet));
        invalidateOptionsMenu();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telnet_view);
        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);
        ActionBar actionBar = getSupportActionBar();
        // The progress indicator is only created when there is an action bar. Otherwise it stays
        // null, which is why every use of it is null-checked.
        if (actionBar != null) {
            progressIndicator = (CircularProgressIndicator) getLayoutInflater().inflate(R.layout.action_progress, null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(progressIndicator);
        }
        BackPressedCallback2 callback = new BackPressedCallback2(this, (byte) 13);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Starts empty so that appendOutput and the log item work even before any connection.
        transcript = new StringBuilder();
        statusView = findViewById(R.id.telnet_status);
        statusView.setText(getString(R.string.app_telnet_nc));

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("extra_host");
            // A missing host only shows a toast. The screen stays open, showing the not-connected
            // status, without connecting.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(getString(R.string.app_inv_host));
            } else {
                host = AppUtils2.extractHost(url);
                // Falls back to port 23 when no port can be parsed from the URL. For example, a
                // URL without a port connects on 23.
                port = AppUtils2.parseIntOr(23, AppUtils2.extractPort(url));
                terminalType = intent.getStringExtra("extra_terminal");
                // Defaults to "VT100" when no terminal type extra is supplied.
                if (TextUtils.isEmpty(terminalType)) terminalType = "VT100";
                connect(port, host);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being duplicated when invalidateOptionsMenu rebuilds the
        // menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_telnet, menu);
        stopMenuItem = menu.findItem(R.id.action_telnet_stop);
        AppUtils2.styleMenuItem(this, menu.findItem(R.id.action_vip));
        // With no session, the item shows connect. Otherwise it keeps the icon and title from the
        // inflated menu.
        if (session == null) {
            stopMenuItem.setIcon(R.drawable.check);
            stopMenuItem.setTitle(getString(R.string.app_connect));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        // Disconnects before closing the terminal stream.
        disconnect();
        if (terminal != null) {
            terminal.close();
        }
        super.onDestroy();
    }

    // Ctrl+Shift+V pastes the clipboard into the session
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down events are checked. Returning true consumes Ctrl+Shift+V, and every other
        // key returns false so normal handling continues.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            boolean controlDown = (keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
            boolean shiftDown = (keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
            if (keyCode == KeyEvent.KEYCODE_V && controlDown && shiftDown) {
                pasteClipboard();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_vip) {
            startActivity(new Intent(this, PremiumActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        } else if (id == android.R.id.home) {
            confirmExit();
            return true;
        } else if (id == R.id.action_telnet_clear) {
            // Clearing resets the terminal screen and notifies it to redraw. It needs both a live
            // session and a terminal.
            if (isConnected() && terminal != null) {
                terminal.screen.reset();
                terminal.notifyUpdate();
            } else {
                ToastUtils.show(getString(R.string.app_telnet_nc));
            }
            return true;
        } else if (id == R.id.action_telnet_log) {
            String details = String.format(Locale.US, "%s:%d", host, port);
            // Shows the status transcript, not the terminal capture, under request code 1011,
            // which onActivityResult checks.
            LogActivity.launch(this, getString(R.string.app_telnet), details, transcript.toString(), 1011);
            return true;
        } else if (id == R.id.action_telnet_all) {
            if (terminal != null) {
                // Copies the trimmed terminal capture. Unlike clearing or Fn/Ctrl, this needs only
                // a terminal, not an active session.
                AppUtils2.copyToClipboard(this, terminal.getTranscript().trim(), true);
            } else {
                ToastUtils.show(getString(R.string.app_telnet_nc));
            }
            return true;
        } else if (id == R.id.action_telnet_share || id == R.id.action_telnet_save) {
            if (terminal == null) {
                ToastUtils.show(getString(R.string.app_telnet_nc));
                return true;
            }
            String capture = terminal.getTranscript().trim();
            // Sharing returns early. The save item falls through to export the same trimmed
            // capture as text.
            if (id == R.id.action_telnet_share) {
                AppUtils2.shareText(this, capture, getString(R.string.app_name),
                        getString(R.string.app_share), host);
                return true;
            }
            ConnectionHelper.exportAsText(this, "telnet", host, capture);
            return true;
        } else if (id == R.id.action_telnet_select_text) {
            if (terminal != null && emulatorView != null) {
                emulatorView.h();
            } else {
                ToastUtils.show(getString(R.string.app_telnet_nc));
            }
            return true;
        } else if (id == R.id.action_telnet_paste) {
            pasteClipboard();
            return true;
        } else if (id == R.id.action_telnet_fn) {
            // When offline, the toast is shown and the item is passed to the superclass instead of
            // being consumed. When online, the Fn modifier is marked pressed on the emulator's key
            // state, the state is refreshed and the view is redrawn.
            if (AppUtils2.isOnline()) {
                if (isConnected() && emulatorView != null) {
                    emulatorView.D = true;
                    EmulatorKeyState state = emulatorView.U;
                    state.fnKey.press();
                    state.refresh();
                    emulatorView.invalidate();
                } else {
                    ToastUtils.show(getString(R.string.app_telnet_nc));
                }
            } else {
                ToastUtils.show(getString(R.string.app_online_fail));
                return super.onOptionsItemSelected(item);
            }
            return true;
        } else if (id == R.id.action_telnet_ctrl) {
            // Same flow as Fn, but for the Ctrl modifier.
            if (AppUtils2.isOnline()) {
                if (isConnected() && emulatorView != null) {
                    emulatorView.C = true;
                    EmulatorKeyState state = emulatorView.U;
                    state.ctrlKey.press();
                    state.refresh();
                    emulatorView.invalidate();
                } else {
                    ToastUtils.show(getString(R.string.app_telnet_nc));
                }
            } else {
                ToastUtils.show(getString(R.string.app_online_fail));
                return super.onOptionsItemSelected(item);
            }
            return true;
        } else if (id == R.id.action_telnet_help) {
            if (AppUtils2.canShowDialog(this)) {
                // Joins the Ctrl help with a blank-line separator, then appends the Fn help, to
                // form one message.
                String hint = StringBuilderUtils.join(getString(R.string.app_thelp_ctrl), "\n\n");
                hint = new StringBuilder(hint).append(getString(R.string.app_thelp_fn)).toString();
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                AlertParams params = (AlertParams) builder.params;
                params.title = getString(R.string.app_help);
                params.message = hint;
                builder.setNegativeButton(getString(R.string.app_yes), null);
                params.cancelable = false;
                builder.create().show();
            }
            return true;
        } else if (id == R.id.action_telnet_stop) {
            // The stop item doubles as connect. With no session it reconnects using the stored
            // host and port. An active session asks for confirmation. An inactive session is
            // disconnected, and the screen closes.
            if (session == null) {
                if (AppUtils2.isOnline()) {
                    connect(port, host);
                } else {
                    ToastUtils.show(getString(R.string.app_online_fail));
                }
                return true;
            }
            if (session.isActive()) {
                confirmExit();
            } else {
                disconnect();
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        if (emulatorView != null) {
            // Clears the active flag on the emulator's key state while the screen is paused.
            EmulatorKeyState state = emulatorView.U;
            if (state != null) state.active = false;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (emulatorView != null) {
            emulatorView.i(false);
        }
        // Queues a TaskRunnable for this screen to run when the main thread is idle after
        // resuming.
        TaskRunner.postIdle(new TaskRunnable(this, (byte) 2));
    }

    /**
     * True only when a session exists and reports itself active.
     */
    public final boolean isConnected() {
        return session != null && session.isActive();
    }
}
