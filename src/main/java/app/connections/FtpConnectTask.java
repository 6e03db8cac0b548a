/*
 * Carries out connection-level FTP actions for a controller, chosen by kind. Kind 0 sends command
 * code 5 and reloads the listing. Kind 1 checks the link with sendNoOp and reports connected or
 * not connected. Kind 2, which KeepAliveTask submits on each timer run, sends command code 20.
 * Kind 3 does the full connect: it resolves the profile host, opens the socket, reads the server's
 * first reply, logs in when needed and calls setupConnection only after every step succeeds. Any
 * other kind stops the keep-alive timer and disconnects.
 */
package app.connections;

import androidx.appcompat.app.u0_2;

import analytics.EventNames;

import idna.HostNames;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import reply.FtpReplies;

import ssl.FtpClient;
import ssl.FtpsClient;

import webtools.ddm.com.webtools.R;

import app.webview.AppUtils;

public final class FtpConnectTask implements Runnable {
    /**
     * Values 0 to 3 select a branch of run; any other value disconnects.
     */
    public final int kind;
    public final FtpController controller;

    public FtpConnectTask(FtpController ftpController, int n2) {
        this.kind = n2;
        this.controller = ftpController;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FtpController ftpController = this.controller;
                try {
                    // A negative reply and an I/O failure log different messages (app_err_mu
                    // versus app_err_rpd), so the two cases can be told apart in the log.
                    if (FtpReplies.isPositiveCompletion(ftpController.client.sendCommandCode(5))) {
                        ftpController.refreshDirectory(true);
                    } else {
                        ftpController.logError(R.string.app_err_mu, true);
                    }
                }
                catch (IOException iOException) {
                    ftpController.logError(R.string.app_err_rpd, true);
                }
                return;
            }
            case 1: {
                FtpController ftpController = this.controller;
                boolean bl = false;
                try {
                    // bl keeps its default of false when sendNoOp throws, so both failure kinds
                    // lead to the same not-connected message.
                    bl = ftpController.client.sendNoOp();
                }
                catch (IOException iOException) {
                    // a failed NOOP counts as not connected
                }
                if (bl) {
                    ftpController.logError(R.string.app_connected, false);
                } else {
                    ftpController.logError(R.string.app_ftp_nc, false);
                }
                return;
            }
            case 2: {
                FtpController ftpController = this.controller;
                try {
                    // Only a positive reply is logged. Any exception, not just an I/O one, is
                    // caught and reported as app_err_io.
                    if (FtpReplies.isPositiveCompletion(ftpController.client.sendCommandCode(20))) {
                        ftpController.logError(R.string.app_noop, false);
                    }
                }
                catch (Exception e2) {
                    ftpController.logError(R.string.app_err_io, false);
                }
                return;
            }
            case 3: {
                FtpController ftpController = this.controller;
                String hostPort = ftpController.getHostPort();
                boolean loggedIn = false;
                // The value from getHostPort is logged before connecting, so the attempt shows in
                // the log even if it fails.
                ftpController.logMessage(-1, hostPort, false);
                ftpController.logNotice(R.string.app_connecting, false);
                // An analytics event is recorded for every connect attempt, whatever its outcome.
                AppUtils.logEvent(EventNames.forTool("ftp"), "app_tool_use");
                ServerProfile profile = ftpController.profile;
                FtpClient client = ftpController.client;
                boolean connected;
                try {
                    String host = profile.host;
                    String lookupHost;
                    try {
                        // The host is converted with HostNames.toAscii for the lookup. If the
                        // conversion throws, the raw name is used for the lookup instead.
                        lookupHost = HostNames.toAscii(host);
                    }
                    catch (Exception e3) {
                        lookupHost = host;
                    }
                    try {
                        // On success the numeric address replaces the name, so remoteAddress and
                        // the socket use the resolved address. If the lookup fails, the original
                        // profile host is kept, not its ASCII form.
                        host = InetAddress.getByName(lookupHost).getHostAddress();
                    }
                    catch (UnknownHostException unknownHostException) {
                        // keep the configured host name
                    }
                    int port = profile.port;
                    client.remoteAddress = host;
                    InetSocketAddress address = new InetSocketAddress(host, port);
                    (client.socket = client.socketFactory.createSocket()).connect(address, client.connectTimeout);
                    client.connectAction();
                    // Whether the connection counts as up depends only on the reply code that
                    // connectAction leaves in replyCode.
                    connected = FtpReplies.isPositiveCompletion(client.replyCode);
                }
                catch (IOException iOException) {
                    // After this logging and disconnect, the not-connected block below also runs,
                    // so it logs app_err_con and disconnects again.
                    ftpController.logError(R.string.app_err_io, true);
                    ftpController.disconnect();
                    connected = false;
                }
                if (!connected) {
                    AppUtils.logEvent(EventNames.forTool("ftp"), "app_connect_error");
                    ftpController.logNotice(R.string.app_err_con, true);
                    ftpController.disconnect();
                    return;
                }
                ftpController.logNotice(R.string.app_connected, false);
                // A secure profile always goes through login, even when the client reports that no
                // login is required.
                boolean bl = profile.secure ? true : client.loginRequired;
                if (bl) {
                    ftpController.logNotice(R.string.app_auth, false);
                    String user = profile.user;
                    String password = profile.password;
                    try {
                        // For an anonymous profile the user becomes anonymous and the password
                        // becomes user.name@local host name. For example, user.name app on host
                        // phone gives app@phone. If the local name cannot be resolved, the text
                        // localhost is used after logging app_err_lh.
                        if (profile.anonymous) {
                            String localHost = "localhost";
                            try {
                                localHost = InetAddress.getLocalHost().getHostName();
                            }
                            catch (UnknownHostException unknownHostException) {
                                ftpController.logError(R.string.app_err_lh, true);
                            }
                            password = System.getProperty("user.name") + "@" + localHost;
                            user = "anonymous";
                        }
                        client.sendCommand("USER", user);
                        boolean accepted;
                        // A positive reply to USER counts as logged in without sending a password.
                        // A 3xx reply sends PASS, and that reply's positive completion decides the
                        // result. Any other reply fails the login.
                        if (FtpReplies.isPositiveCompletion(client.replyCode)) {
                            accepted = true;
                        } else {
                            int n3 = client.replyCode;
                            // 3xx: the server wants the password next
                            if (!(n3 >= 300 && n3 < 400)) {
                                accepted = false;
                            } else {
                                accepted = FtpReplies.isPositiveCompletion(client.sendCommand("PASS", password));
                            }
                        }
                        if (accepted && profile.secure) {
                            FtpsClient secureClient = (FtpsClient) client;
                            // For FTPS, PBSZ 0 must return exactly 200 before data protection is
                            // enabled. Any other code throws an SSLException with the reply text.
                            // SSLException is an IOException, so it is caught below and loggedIn
                            // stays false.
                            if (200 != secureClient.sendCommand("PBSZ", String.valueOf(0L))) {
                                throw new SSLException(secureClient.getReplyString());
                            }
                            secureClient.enableDataProtection();
                            ftpController.logInfo(-1, "FTPS: Data channel protection enabled", false);
                        }
                        // loggedIn is set only after the FTPS steps, so a failed protection step
                        // counts as a failed login.
                        loggedIn = accepted;
                    }
                    catch (IOException iOException) {
                        try {
                            // After an I/O error during login, command code 26 is sent. If that
                            // also fails, app_err_lo is logged; the login is still reported as
                            // failed below.
                            client.sendCommandCode(26);
                        }
                        catch (IOException iOException2) {
                            ftpController.logError(R.string.app_err_lo, true);
                        }
                    }
                    if (!loggedIn) {
                        AppUtils.logEvent(EventNames.forTool("ftp"), "app_connect_error");
                        ftpController.logNotice(R.string.app_err_auth, true);
                        ftpController.disconnect();
                        return;
                    }
                    // setupConnection is static and takes the controller. It is reached only after
                    // a successful login or when login is skipped.
                    FtpController.setupConnection(ftpController);
                } else {
                    ftpController.logNotice(R.string.app_auth_dis, false);
                    FtpController.setupConnection(ftpController);
                }
                return;
            }
            default: {
                FtpController ftpController = this.controller;
                u0_2 u0_22 = ftpController.keepAliveTimer;
                // The null check lets disconnect run even when no keep-alive timer was ever
                // created.
                if (u0_22 != null) {
                    u0_22.q();
                }
                ftpController.disconnect();
                return;
            }
        }
    }
}
