/*
 * On each timer run, submits a kind-2 FtpConnectTask to the controller's task queue, so the probe
 * command runs through that queue instead of inline in the timer.
 */
package app.connections;

import java.util.TimerTask;

public final class KeepAliveTask extends TimerTask {
    public final FtpController controller;

    public KeepAliveTask(FtpController ftpController) {
        this.controller = ftpController;
    }

    @Override
    public final void run() {
        FtpController controller = this.controller;
        controller.taskQueue.submit(new FtpConnectTask(controller, 2));
    }
}
