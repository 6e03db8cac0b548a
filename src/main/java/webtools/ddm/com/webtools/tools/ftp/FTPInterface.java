/*
 * Callback contract through which FTP work reports start, stop and init events, log lines, user
 * messages, directory listings with used storage, and progress to its listener.
 */
package webtools.ddm.com.webtools.tools.ftp;

import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

import webtools.ddm.com.webtools.utils.Utils;

public interface FTPInterface {
    void ftpStarted();
    void ftpStopped();
    void ftpInited();
    void log(String text, boolean showAlways);
    void message(String text, boolean isError);
    void dirChanged(String fileDir, List<FTPFile> list, long usedStorage, boolean currentDir);
    void updateProgress(int progress, String action, int dirs);
    void stopProgress(int type, String text, String params);
    void startProgress(int maxValue, Utils.ExtraMode extra, String title);
}
