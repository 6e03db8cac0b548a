package unnamed;

import org.apache.commons.net.ftp.FTPReply;

import java.io.IOException;

import webtools.ddm.com.webtools.R;

/**
 * A command typed by the user (kind 7), sent as it is on the session's control connection; the
 * server's reply goes to the log and the status line.
 */
public final class FtpRequest implements Runnable {
    public final FtpClient client;
    public final String command;
    public final String argument;
    public final byte kind;

    public FtpRequest(FtpClient client, String command, String argument, byte kind) {
        this.client = client;
        this.command = command;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!client.checkConnected()) {
            return;
        }
        try {
            int code;
            // The reply stands in the log once, from the report below.
            client.rawCommand = true;
            try {
                code = client.connection.sendCommand(command, argument);
            } finally {
                client.rawCommand = false;
            }
            String reply = client.connection.getReplyString();
            reply = reply == null ? Integer.toString(code) : reply.trim();
            client.report(reply, -1, !FTPReply.isPositiveCompletion(code));
            // A command may have changed the folder or its content.
            client.listDir();
        } catch (IOException e) {
            client.ioFailed(command);
        }
    }
}
