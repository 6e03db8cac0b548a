/*
 * Runs connect or disconnect work for an SshSession, chosen by kind. Kind 0 loads an optional key
 * identity and builds a JSch session from the connect info and the session's config lines. It then
 * connects, calls authenticate, opens a shell channel and stores its streams on the session before
 * marking it connected and notifying state 1; every failure path notifies state 3. Kind 1 clears
 * the connected flag, disconnects, reports 2 or 4 to stateListener and calls owner.onFinished. The
 * cancelled flag is checked after each blocking connect, so a cancel during one tears down what
 * was just opened.
 */
package unnamed;

import android.text.TextUtils;

import com.jcraft.jsch.ChannelShell;

/**
 * Work on an SshSession's own runner (moved here from the merged DispatchRunnable2 kind 20 and
 * TaskRunnable2 kind 20). Kind 0 connects the session with the SshConnectInfo in payload and opens
 * an interactive shell channel; kind 1 disconnects it.
 */
public final class SshSessionTask implements Runnable {
    /**
     * Selects the branch in run: 0 connects, 1 disconnects, and any other value throws
     * IllegalArgumentException.
     */
    public final byte kind;
    public final Object payload;
    /**
     * Cast to SshSession by both branches; payload is read only by kind 0, as an SshConnectInfo.
     */
    public final Object target;

    public SshSessionTask(byte kind, Object target, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdGate.logEvent(SchemeUtils.forName("ssh"), "app_tool_use");
                SshConnectInfo connectInfo = (SshConnectInfo) this.payload;
                SshSession sshSession = (SshSession) this.target;
                // Connect the SSH session and open an interactive shell channel
                try {
                    String str = (String) connectInfo.keyPath;
                    // An empty keyPath skips key loading; a null one throws NullPointerException
                    // here, which the catch below reports as a connect error.
                    if (!str.isEmpty()) {
                        String str2 = (String) connectInfo.passphrase;
                        // With a null or empty passphrase the key is added without one.
                        if (!TextUtils.isEmpty(str2)) {
                            sshSession.jsch.addIdentity(str, str2);
                        } else {
                            sshSession.jsch.addIdentity(str);
                        }
                    }
                    String str3 = (String) connectInfo.host;
                    String str4 = (String) connectInfo.user;
                    sshSession.session = sshSession.jsch.getSession(str4, AdGate.toAddress(str3), connectInfo.port);
                    sshSession.session.setTimeout(AdGate.toMillis(sshSession.timeout));
                    sshSession.session.setHostKeyRepository(sshSession.hostKeyRepository);
                    // PasswordUserInfo always gets the password text, but setPassword runs only
                    // when it is non-empty.
                    sshSession.session.setUserInfo(new PasswordUserInfo(sshSession, (String) connectInfo.password));
                    if (!TextUtils.isEmpty((String) connectInfo.password)) {
                        sshSession.session.setPassword((String) connectInfo.password);
                    }
                    // Each line may be "key=value", "key = value" or "key value"; the split limit
                    // of 2 keeps spaces or further '=' in the value, so "StrictHostKeyChecking =
                    // no" gives the key and "no". A line with no separator yields one element,
                    // split2[1] throws and the line is skipped; an empty config trims to "",
                    // splits to [""] and is skipped the same way.
                    String[] split = sshSession.config.trim().split("\n");
                    int length = split.length;
                    int i12 = 0;
                    while (i12 < length) {
                        try {
                            String[] split2 = split[i12].trim().split("\\s*=\\s*|\\s+", 2);
                            sshSession.session.setConfig(split2[0], split2[1]);
                        } catch (Exception unused4) {
                        }
                        i12++;
                    }
                    // Runs after the config loop, so with a key it overrides any
                    // PreferredAuthentications line from config.
                    if (!((String) connectInfo.keyPath).isEmpty()) {
                        sshSession.session.setConfig("PreferredAuthentications", "publickey,keyboard-interactive,password");
                    }
                    sshSession.session.connect();
                    // connect blocks, so cancelled may have been set while it ran.
                    if (sshSession.cancelled) {
                        sshSession.session.disconnect();
                        return;
                    } else if (sshSession.authenticate()) {
                        sshSession.channel = sshSession.session.openChannel("shell");
                        if (!TextUtils.isEmpty(sshSession.ptyType) && (sshSession.channel instanceof ChannelShell)) {
                            ((ChannelShell) sshSession.channel).setPtyType(sshSession.ptyType);
                        }
                        // JSch hands output only to streams taken before connect(), which also
                        // starts the shell: the first prompt is not lost.
                        java.io.InputStream shellOutput = sshSession.channel.getInputStream();
                        java.io.OutputStream shellInput = sshSession.channel.getOutputStream();
                        sshSession.channel.connect();
                        if (sshSession.cancelled) {
                            sshSession.channel.disconnect();
                            sshSession.session.disconnect();
                            return;
                        } else if (sshSession.channel.isConnected()) {
                            sshSession.inputStream = new ProgressInputStream(sshSession, shellOutput, (byte) 1);
                            sshSession.outputStream = shellInput;
                            // Set before the listener hears state 1, so a listener that checks
                            // connectedFlag sees it connected.
                            sshSession.connectedFlag.set(true);
                            AdGate.logEvent(SchemeUtils.forName("ssh"), "app_connect_success");
                            sshSession.listener.notifyState(1);
                            return;
                        } else {
                            sshSession.connected = false;
                            sshSession.channel.disconnect();
                            sshSession.session.disconnect();
                            AdGate.logEvent(SchemeUtils.forName("ssh"), "app_connect_error");
                            sshSession.listener.notifyState(3);
                            sshSession.closer.close();
                            return;
                        }
                    } else {
                        // Unlike the other failure paths, this one calls neither closer.close nor
                        // disconnect on the session.
                        sshSession.connected = false;
                        AdGate.logEvent(SchemeUtils.forName("ssh"), "app_connect_error");
                        sshSession.listener.notifyState(3);
                        return;
                    }
                } catch (Exception unused5) {
                    // Any step above can land here; channel or session may still be null when the
                    // failure came before they were created.
                    sshSession.connected = false;
                    // Each disconnect has its own try, so one failing does not skip the other or
                    // the state 3 notification.
                    try {
                        if (sshSession.channel != null) {
                            sshSession.channel.disconnect();
                        }
                    } catch (Exception unused6) {
                    }
                    try {
                        if (sshSession.session != null) {
                            sshSession.session.disconnect();
                        }
                    } catch (Exception unused7) {
                    }
                    AdGate.logEvent(SchemeUtils.forName("ssh"), "app_connect_error");
                    sshSession.listener.notifyState(3);
                    sshSession.closer.close();
                    return;
                }
            // Kind 1 reports through stateListener.onStateChanged, not the listener.notifyState
            // that kind 0 uses.
            case 1:
                ((SshSession) this.target).connectedFlag.set(false);
                if (((SshSession) this.target).channel != null) {
                    ((SshSession) this.target).channel.disconnect();
                }
                // A null session throws NullPointerException inside this try, so it is reported as
                // state 4 rather than escaping.
                try {
                    ((SshSession) this.target).session.disconnect();
                    ((SshSession) this.target).stateListener.onStateChanged(2);
                } catch (Exception unused) {
                    ((SshSession) this.target).stateListener.onStateChanged(4);
                }
                ((SshSession) this.target).owner.onFinished();
                // Reached after state 2 or 4, so owner.onFinished runs whatever disconnect did.
                return;
            default:
                throw new IllegalArgumentException("SshSessionTask kind " + kind);
        }
    }
}
