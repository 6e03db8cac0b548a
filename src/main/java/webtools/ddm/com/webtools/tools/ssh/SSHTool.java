/*
 * Opens and closes an interactive SSH shell through JSch, doing the connection work inside tasks
 * given to a Tasker and reporting each outcome through the SSHInterface callback. openSession
 * builds a session from the login and the config text, connects it, and opens a shell channel
 * whose streams getInput and getOutput then expose. closeSession tears down both the channel and
 * the session. The isActive flag makes a repeated open or close call do nothing until the opposite
 * call, or a failed connect, resets it.
 */
package webtools.ddm.com.webtools.tools.ssh;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.io.OutputStream;

import webtools.ddm.com.webtools.utils.Tasker;

public class SSHTool {

    private final Tasker tasker;
    private final JSch client;
    private final SSHInterface callback;
    private final String configString;
    private final int timeout;
    private boolean isActive;
    private Session session;
    private Channel channel;
    private InputStream inputStream;
    private OutputStream outputStream;

    public SSHTool (SSHConfig config, SSHInterface resultCallback) {
        callback = resultCallback;
        isActive = false;
        client = new JSch();
        tasker = new Tasker();
        configString = config.configString;
        timeout = config.timeout;
    }

    public void closeSession () {
        if (isActive) {
            // isActive is cleared before the task runs, so a second closeSession call queues
            // nothing.
            isActive = false;
            tasker.addTask(new Runnable() {
                @Override
                public void run() {
                    // The channel is disconnected before its session; channel is null if
                    // openSession never reached openChannel.
                    if (channel != null) channel.disconnect();
                    try {
                        session.disconnect();
                        callback.result(SSHInterface.Status.DISCONNECTED);
                    } catch (Exception e) {
                        callback.result(SSHInterface.Status.NOT_DISCONNECTED);
                    }
                    // The tasker is cancelled only after the result has been reported.
                    tasker.cancel();
                }
            });
        }
    }

    public InputStream getInput() {
        // Null until openSession has opened a shell channel.
        return  inputStream;
    }

    public OutputStream getOutput() {
        return outputStream;
    }

    public boolean isConnected () {
        // session is null before the task queued by openSession has run, so this must not be
        // called earlier.
        return session.isConnected();
    }

    public void openSession  (final SSHLogin sshLogin) {
        if (!isActive) {
            isActive = true;
            tasker.addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        session = client.getSession(sshLogin.getLogin(), sshLogin.getHost(), sshLogin.getPort());
                        // timeout is given in seconds; e.g. 10 becomes 10000 ms.
                        session.setTimeout(timeout * 1000);
                        session.setPassword(sshLogin.getPassword());
                        // Each config line holds one option, written as name value or name=value,
                        // e.g. StrictHostKeyChecking=no; a line without a second token throws and
                        // is skipped.
                        for (String line: configString.trim().split("\n")) {
                            try {
                                String [] parts = line.split("\\s+|=");
                                String name = parts[0];
                                String value = parts[1];
                                session.setConfig(name, value);
                            } catch (Exception ignore) { }
                        }
                        session.connect();
                        if (isConnected()) {
                            channel = session.openChannel("shell");
                            inputStream = channel.getInputStream();
                            outputStream = channel.getOutputStream();
                            channel.connect();
                            if (channel.isConnected()) {
                                channel.start();
                                callback.result(SSHInterface.Status.CONNECTED);
                            } else {
                                // A shell that did not connect leaves the session up, so the
                                // session is closed and isActive cleared to allow another
                                // openSession.
                                session.disconnect();
                                isActive = false;
                                callback.result(SSHInterface.Status.NOT_CONNECTED);
                            }
                        } else {
                            isActive = false;
                            callback.result(SSHInterface.Status.NOT_CONNECTED);
                        }
                    } catch (Exception e) {
                        // Any failure while connecting releases the session if one was created and
                        // reports NOT_CONNECTED.
                        if (session != null) session.disconnect();
                        isActive = false;
                        callback.result(SSHInterface.Status.NOT_CONNECTED);
                    }
                }
            });
        }
    }
}
