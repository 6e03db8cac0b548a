/*
 * Runs one FTP step for a controller as a Runnable, chosen by kind. Kind 0 renames path to newPath
 * with an RNFR then RNTO pair and reloads the listing on success. Any other kind sends path as a
 * raw command with newPath as its argument, and logs the server's reply text only when the reply
 * is a positive completion. Failures are reported through the controller's log methods instead of
 * being thrown.
 */
package app.connections;

import java.io.IOException;

import reply.FtpReplies;

import ssl.FtpConnection;

import webtools.ddm.com.webtools.R;

public final class FtpCommandTask implements Runnable {
    /**
     * Picks the branch in run: 0 renames, any other value sends a raw command.
     */
    public final int kind;
    public final FtpController controller;
    /**
     * For a rename this is the old name; for a raw command it is the command verb.
     */
    public final String path;
    /**
     * For a rename this is the new name; for a raw command it is the argument sent with the verb.
     */
    public final String newPath;

    public FtpCommandTask(FtpController ftpController, String string2, String string3, int n2) {
        this.kind = n2;
        this.controller = ftpController;
        this.path = string2;
        this.newPath = string3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String object3 = this.path;
                FtpController object = this.controller;
                try {
                    FtpConnection client = object.client;
                    String object2 = this.newPath;
                    int code = client.sendCommand("RNFR", object3);
                    // RNTO is only sent after a 3xx reply to RNFR
                    if ((code >= 300 && code < 400) && FtpReplies.isPositiveCompletion(client.sendCommand("RNTO", object2))) {
                        object.logMessage(R.string.app_renamed, object3, false);
                        object.refreshDirectory(false);
                    } else {
                        object.logInfo(R.string.app_err_rn, object3, true);
                    }
                }
                catch (IOException iOException) {
                    // An I/O failure during either RNFR or RNTO ends here and reports the old
                    // name.
                    object.logInfo(R.string.app_err_io, object3, true);
                }
                return;
            }
            default: {
                FtpController object5 = this.controller;
                try {
                    // A negative reply produces no message at all; only I/O failures are logged on
                    // this path.
                    if (FtpReplies.isPositiveCompletion(object5.client.sendCommand(this.path, this.newPath))) {
                        object5.logMessage(-1, object5.client.getReplyString(), true);
                    }
                }
                catch (IOException iOException) {
                    object5.logNotice(R.string.app_err_io, true);
                }
                return;
            }
        }
    }
}
