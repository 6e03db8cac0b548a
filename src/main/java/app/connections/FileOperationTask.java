/*
 * Runs one FTP action against an FtpController, chosen by type: create and upload an empty file,
 * make a remote directory, or change the remote working directory. Each action talks to the server
 * through controller.client and reports its outcome through logMessage or logInfo with a string
 * resource and the name. refreshDirectory is called only after the server confirms the change, so
 * a failed action leaves the listing as it was.
 */
package app.connections;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ftp.ReplyCodes;
import webtools.ddm.com.webtools.R;

public final class FileOperationTask implements Runnable {
    public final String file;
    public final FtpController controller;
    public final int type;
    public FileOperationTask(FtpController target, String file,int type) {
        this.type=type;
        this.controller = target;
        this.file = file;
    }

    @Override
    public void run() {
        // 0: create an empty file and upload it, 1: make a directory, otherwise change directory
        switch (type){
            case 0:
                String fileN=file;
                FtpController target=controller;

                // The label lets the duplicate check leave the try block early; when the name is
                // already a key in entries, nothing is created or uploaded.
                loopPlus:
                try {
                    if (target.entries.get(fileN) != null) {
                        target.logInfo(R.string.app_err_fae, fileN, true);
                        break loopPlus;
                    }

                    // createNewFile returns false for an existing file and that result is ignored,
                    // so an existing local file of that name is uploaded with its current
                    // contents.
                    File file = new File(target.sessionId, fileN);
                    file.createNewFile();
                    // For a newly created file the length passed here is 0.
                    target.allocateSpace(file.length());
                    target.applyTransferType(fileN);

                    // try-with-resources closes the stream whether storeFile returns or throws; a
                    // false return is logged as an upload error and the listing is not refreshed.
                    try (FileInputStream fis = new FileInputStream(file)) {
                        if (target.client.storeFile(fileN, fis)) {
                            target.logMessage(R.string.app_created, fileN, false);
                            target.refreshDirectory(false);
                        } else {
                            target.logMessage(R.string.app_err_upl, fileN, true);
                        }
                    }
                } catch (IOException e) {
                    target.logInfo(R.string.app_err_io, e.getMessage(), true);
                }
                break;
            case 1:
                String name=file;
                FtpController controller=this.controller;
                try {
                    // The reply code decides success; on IOException the log shows the name rather
                    // than the exception message, unlike case 0.
                    if (ReplyCodes.isSuccess(controller.client.sendCommand("MKD", file))) {
                        controller.logMessage(R.string.app_created, file, false);
                        controller.refreshDirectory(false);
                    } else {
                        controller.logMessage(R.string.app_err_crd, file, true);
                    }
                } catch (IOException e) {
                    controller.logInfo(R.string.app_err_io, name, true);
                }
                break;
            default:
                String fileS=file;
                FtpController session=this.controller;
                try {
                    // A successful CWD refreshes with true, while the create actions pass false; a
                    // rejected CWD only logs and does not refresh.
                    if (ReplyCodes.isSuccess(session.client.sendCommand("CWD", file))) {
                        session.refreshDirectory(true);
                    } else {
                        session.logInfo(R.string.app_err_set, fileS, true);
                    }
                } catch (IOException e) {
                    session.logInfo(R.string.app_err_read, fileS, true);
                }
                break;
        }

    }
}
