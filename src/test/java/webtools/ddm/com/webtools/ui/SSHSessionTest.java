package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.SshSitesFragmentTest.openSshTool;
import static unnamed.SshSitesFragmentTest.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.forward.PortForwardingEventListener;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.util.buffer.ByteArrayBuffer;
import org.apache.sshd.common.util.net.SshdSocketAddress;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.MultiTypeHolder;
import unnamed.Prefs;
import unnamed.SharedPreferencesHostKeyRepository;
import unnamed.SiteSettings;
import unnamed.SshSitesFragment;
import webtools.ddm.com.webtools.R;

/** J10/J11: a saved host opened from the SSH list, against an SSH server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SSHSessionTest {
    /**
     * Rebuilt for every test; its port is read back after start, both for the saved host and for
     * the known-host entry name.
     */
    private SshServer server;
    /**
     * Set by open and torn down in stop; stays null in a test that never opens a session.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<SSHSession> screen;
    /** The one client key the server accepts, if any. */
    private volatile java.security.PublicKey acceptedKey;

    /**
     * Runs before each test, so every test gets a fresh server and cleared preferences with no
     * saved hosts or host keys left from earlier tests.
     */
    @Before
    public void startServer() throws Exception {
        Prefs.getInstance().prefs.edit().clear().putBoolean("boarding", true).commit();
        // The session's network gate asks for a network with internet capability.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The capabilities object is attached to whatever getActiveNetwork returns, so the gate's
        // lookup of the active network finds internet capability.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port, which getPort reports once start has run.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only the pair me/secret passes; the wrong-password test relies on "wrong" failing here.
        server.setPasswordAuthenticator((user, password, session) -> "me".equals(user) && "secret".equals(password));
        // With acceptedKey null every key is rejected; the field is volatile because server
        // threads read it while the test thread sets it.
        server.setPublickeyAuthenticator((user, key, session) ->
                "me".equals(user) && acceptedKey != null && KeyUtils.compareKeys(acceptedKey, key));
        // Each shell channel gets its own EchoShell, so state is never shared between sessions.
        server.setShellFactory(channel -> new EchoShell());
        // Both forward tests need the server to accept direct (local) and tcpip (remote) forward
        // requests.
        server.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        server.start();
    }

    /**
     * The session screen is destroyed before MainActivity is closed, and stop(true) closes the
     * server at once instead of waiting for sessions to end.
     */
    @After
    public void stop() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (main != null) main.close();
        server.stop(true);
    }

    @Test
    public void connectAcceptKeyRunEchoAndDisconnect() throws Exception {
        SSHSession ssh = open("secret");
        acceptHostKey();
        // The terminal view exists only once the shell is up, so it is polled until it exists
        // before its text is read.
        waitFor(() -> ssh.isConnected() && ssh.terminalView != null);
        waitFor(() -> ssh.terminalView.getText().toString().startsWith("$"));
        // Typing goes through the view's input connection, as a soft keyboard would send it.
        InputConnection typing = ssh.terminalView.onCreateInputConnection(new EditorInfo());
        typing.commitText("echo hello", 1);
        // EchoShell ends a line on CR or LF and replies "\r\nhello\r\n$ ", so "hello" shows up as
        // its own trimmed line.
        typing.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> lines(ssh.terminalView.getText()).contains("hello"));
        // Ctrl from the menu applies to the next typed key: Ctrl+C reaches the shell as byte 3.
        shadowOf(ssh).clickMenuItem(R.id.action_ssh_ctrl);
        // After the prompt "$ ", the shell answers byte 3 with "^C\r\n$ ", so one trimmed line
        // reads "$ ^C".
        typing.commitText("c", 1);
        waitFor(() -> lines(ssh.terminalView.getText()).contains("$ ^C"));

        shadowOf(ssh).clickMenuItem(R.id.action_ssh_stop);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the pending main-looper work lets the confirm button's handler finish the
        // activity before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ssh.isFinishing());
        // An empty session list on the server shows the client really closed its connection.
        waitFor(() -> server.getActiveSessions().isEmpty());
    }

    @Test
    public void wrongPasswordShowsConnectError() throws Exception {
        SSHSession ssh = open("wrong");
        acceptHostKey();
        // The server rejects the password, so the status line ends on the connect error and no
        // terminal view is ever made.
        waitFor(() -> ssh.getString(R.string.app_ssh_connect_error).contentEquals(ssh.statusView.getText()));
        assertTrue(!ssh.isConnected() && ssh.terminalView == null);
    }

    @Test
    public void changedHostKeyIsAskedAndRefused() throws Exception {
        // A key of the server's type, but not the server's, is already known for this host.
        byte[] type = org.apache.sshd.common.config.keys.KeyUtils.getKeyType(
                server.getKeyPairProvider().loadKeys(null).iterator().next()).getBytes(StandardCharsets.US_ASCII);
        // Builds a key blob as a 4-byte big-endian length, the type name, then 40 zero bytes; only
        // the low length byte is set. A 7-byte name gives 0,0,0,7, the name, and 40 zeros, so 51
        // bytes in all.
        byte[] known = Arrays.copyOf(new byte[]{0, 0, 0, (byte) type.length}, 4 + type.length + 40);
        System.arraycopy(type, 0, known, 4, type.length);
        // The entry name uses the bracketed host:port form, which matches a host on a non-default
        // port.
        new SharedPreferencesHostKeyRepository().add(new HostKey("[127.0.0.1]:" + server.getPort(), known), null);

        SSHSession ssh = open("secret");
        // No acceptHostKey here: the prompt that shows up is about the changed key, and its
        // message must carry the stored key's fingerprint.
        AlertDialog prompt = latestAlert();
        String message = ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains(SharedPreferencesHostKeyRepository.fingerprintOf(known)));
        // Refusing the changed key must abort the login, leave the session disconnected and close
        // the server side.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ssh.getString(R.string.app_ssh_connect_error).contentEquals(ssh.statusView.getText()));
        assertTrue(!ssh.isConnected());
        waitFor(() -> server.getActiveSessions().isEmpty());
    }

    @Test
    public void localPortForwardReadsLocalPage() throws Exception {
        try (MockWebServer web = new MockWebServer()) {
            web.enqueue(new MockResponse().setBody("through the tunnel"));
            web.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            SSHSession ssh = open("secret");
            acceptHostKey();
            waitFor(ssh::isConnected);
            int local;
            // A free local port is found by binding port 0 and closing the socket, so the forward
            // can bind it next.
            try (ServerSocket free = new ServerSocket(0)) {
                local = free.getLocalPort();
            }
            shadowOf(ssh).clickMenuItem(R.id.action_ssh_port_forward);
            AlertDialog dialog = latestAlert();
            ((EditText) dialog.findViewById(R.id.pf_local_port)).setText(String.valueOf(local));
            ((EditText) dialog.findViewById(R.id.pf_remote_host)).setText("127.0.0.1");
            ((EditText) dialog.findViewById(R.id.pf_remote_port)).setText(String.valueOf(web.getPort()));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Expected status text, built from the same format string with a "local → target"
            // description of the tunnel.
            String started = ssh.getString(R.string.app_pf_started, "127.0.0.1:" + local + " → 127.0.0.1:" + web.getPort());
            waitFor(() -> started.contentEquals(ssh.statusView.getText()));
            // The request goes to the forwarded local port; SSH carries it to the server, which
            // connects to the web server and returns the queued body.
            try (InputStream in = new URL("http://127.0.0.1:" + local + "/").openStream()) {
                assertEquals("through the tunnel", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    @Test
    public void privateKeyWithPassphraseLogsIn() throws Exception {
        // The server takes only this key; the saved host has a key file and passphrase, no password.
        KeyPair pair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
        // The private key is written to a temporary file, encrypted with the passphrase, and
        // removed when the JVM exits.
        File keyFile = File.createTempFile("id_rsa", null);
        keyFile.deleteOnExit();
        pair.writePrivateKey(keyFile.getPath(), "open sesame".getBytes(StandardCharsets.UTF_8));
        // The server's public-key check compares against this key, taken from the pair's public
        // blob.
        acceptedKey = new ByteArrayBuffer(pair.getPublicKeyBlob()).getRawPublicKey();
        // Removing the password check leaves public-key login as the only way in.
        server.setPasswordAuthenticator(null);

        // Empty password, so login can only succeed through the key file unlocked with the
        // passphrase.
        SSHSession ssh = open("", keyFile.getPath(), "open sesame");
        acceptHostKey();
        waitFor(() -> ssh.isConnected() && ssh.terminalView != null);
        waitFor(() -> ssh.terminalView.getText().toString().startsWith("$"));
        InputConnection typing = ssh.terminalView.onCreateInputConnection(new EditorInfo());
        typing.commitText("echo keyed", 1);
        typing.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> lines(ssh.terminalView.getText()).contains("keyed"));
    }

    @Test
    public void remotePortForwardReachesLocalPage() throws Exception {
        try (MockWebServer web = new MockWebServer()) {
            web.enqueue(new MockResponse().setBody("back through the tunnel"));
            web.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            // A concurrent set, because the listener runs on server threads while the test thread
            // reads it.
            java.util.Set<Integer> boundByServer = java.util.concurrent.ConcurrentHashMap.newKeySet();
            server.addPortForwardingEventListener(new PortForwardingEventListener() {
                @Override
                public void establishedExplicitTunnel(Session session, SshdSocketAddress local, SshdSocketAddress remote,
                                                      boolean localForwarding, SshdSocketAddress bound, Throwable reason) {
                    // Records only tunnels that bound successfully, by the port the server
                    // actually bound.
                    if (reason == null) boundByServer.add(bound.getPort());
                }
            });
            SSHSession ssh = open("secret");
            acceptHostKey();
            waitFor(ssh::isConnected);
            int serverSide;
            try (ServerSocket free = new ServerSocket(0)) {
                serverSide = free.getLocalPort();
            }
            shadowOf(ssh).clickMenuItem(R.id.action_ssh_port_forward);
            AlertDialog dialog = latestAlert();
            // Switches the dialog to a remote forward; the local-port field then holds the port
            // the server should listen on.
            dialog.findViewById(R.id.pf_remote).performClick();
            ((EditText) dialog.findViewById(R.id.pf_local_port)).setText(String.valueOf(serverSide));
            ((EditText) dialog.findViewById(R.id.pf_remote_host)).setText("127.0.0.1");
            ((EditText) dialog.findViewById(R.id.pf_remote_port)).setText(String.valueOf(web.getPort()));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // For a remote forward the status names the listening side "server:" and the
            // server-side port.
            String started = ssh.getString(R.string.app_pf_started, "server:" + serverSide + " → 127.0.0.1:" + web.getPort());
            waitFor(() -> started.contentEquals(ssh.statusView.getText()));
            // The server listens on the port, and a client of it gets the page served on this side.
            assertTrue(boundByServer.contains(serverSide));
            try (InputStream in = new URL("http://127.0.0.1:" + serverSide + "/").openStream()) {
                assertEquals("back through the tunnel", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Password-only login: the key path and passphrase are left empty.
     */
    private SSHSession open(String password) {
        return open(password, "", "");
    }

    /** Saves the host in the program's store, opens the SSH tool and taps the host's row. */
    private SSHSession open(String password, String keyPath, String passphrase) {
        // Saves host "box" pointing at the test server as user me, with terminal type VT100 and
        // the given credentials.
        SiteSettings.saveSshSettings("box", "127.0.0.1", String.valueOf(server.getPort()), "me", password, "VT100", keyPath, passphrase);
        MultiTypeHolder store = new MultiTypeHolder((byte) 6);
        // Lists "box" under app_ssh_list, so the sites screen shows exactly one row.
        store.putStringList("app_ssh_list", new ArrayList<>(Arrays.asList("box")));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        SshSitesFragment sites = openSshTool(main.get());
        // The adapter fills in later, so the test polls until it holds exactly one row before
        // tapping it.
        waitFor(() -> sites.adapter != null && sites.adapter.getItemCount() == 1);
        sites.adapter.listener.onItemClick(0);
        // Robolectric records the started activity without launching it, so the test builds
        // SSHSession from that intent itself.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SSHSession.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(SSHSession.class, intent).setup();
        return screen.get();
    }

    /** Answers yes to the session's prompt for the server's new host key. */
    private static void acceptHostKey() {
        // Checks that the prompt shows a SHA256 fingerprint before accepting.
        AlertDialog prompt = latestAlert();
        assertTrue(((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("SHA256:"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static AlertDialog latestAlert() {
        // Polls until the newest dialog is a showing AlertDialog, then returns that same latest
        // dialog.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static java.util.List<String> lines(CharSequence text) {
        ArrayList<String> out = new ArrayList<>();
        // Splitting on LF and trimming drops CRs and trailing spaces: "$ \r\nhello\r\n$ ^C\r\n$ "
        // gives "$", "hello", "$ ^C", "$".
        for (String line : text.toString().split("\n")) out.add(line.trim());
        return out;
    }

    /** A tiny shell: prints a prompt, reads lines, answers `echo X` with X and Ctrl+C with ^C. */
    static final class EchoShell implements Command, Runnable {
        /**
         * Streams and the exit callback are set by SSHD through the setters before start runs.
         */
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;
        private Thread thread;

        @Override public void setInputStream(InputStream in) { this.in = in; }
        @Override public void setOutputStream(OutputStream out) { this.out = out; }
        @Override public void setErrorStream(OutputStream err) { }
        @Override public void setExitCallback(ExitCallback callback) { exit = callback; }

        @Override
        public void start(ChannelSession channel, Environment env) {
            thread = new Thread(this, "echo-shell");
            // A daemon thread, so a shell still blocked on a read does not keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void destroy(ChannelSession channel) {
            // Interrupts the reader thread when SSHD destroys the channel.
            thread.interrupt();
        }

        @Override
        public void run() {
            try {
                out.write("$ ".getBytes(StandardCharsets.UTF_8));
                out.flush();
                StringBuilder line = new StringBuilder();
                // Reads one byte at a time until end of stream (-1).
                for (int b = in.read(); b != -1; b = in.read()) {
                    // Byte 3 drops the partly typed line and prints ^C and a new prompt.
                    if (b == 3) {
                        line.setLength(0);
                        out.write("^C\r\n$ ".getBytes(StandardCharsets.UTF_8));
                        out.flush();
                        continue;
                    }
                    if (b != '\r' && b != '\n') {
                        // Each byte becomes one char, so multi-byte UTF-8 input is not decoded.
                        line.append((char) b);
                        continue;
                    }
                    // A CR LF pair ends two lines; the second is empty and just prints a fresh
                    // prompt.
                    String command = line.toString().trim();
                    line.setLength(0);
                    // "echo hello" → substring(5) gives "hello"; any other command only gets a new
                    // prompt.
                    String reply = command.startsWith("echo ") ? "\r\n" + command.substring(5) + "\r\n$ " : "\r\n$ ";
                    out.write(reply.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (Exception ignored) {
            }
            // Reached after end of stream or any caught exception; the exit status is 0 either
            // way.
            exit.onExit(0);
        }
    }
}
