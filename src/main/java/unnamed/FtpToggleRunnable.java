/*
 * Runnable that calls updateForeground on the given FTP transfer service with true when action is
 * 0 and with false for any other action.
 */
package unnamed;

import webtools.ddm.com.webtools.ui.FTPTransferService;

public final class FtpToggleRunnable implements Runnable {
    public final byte action;
    public final FTPTransferService service;

    /**
     * The action is fixed at construction, so one instance performs the same update each time it
     * runs.
     */
    public FtpToggleRunnable(FTPTransferService service, byte action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void run() {
        byte action = this.action;
        FTPTransferService service = this.service;
        switch (action) {
            case 0:
                ListenerRegistry registry = FTPTransferService.listenerRegistry;
                service.updateForeground(true);
                return;
            default:
                ListenerRegistry registry2 = FTPTransferService.listenerRegistry;
                service.updateForeground(false);
                return;
        }
    }
}
