/*
 * Holds SSH settings, a timeout in seconds and newline-separated option lines, loaded from app
 * storage through Utils, and writes them back in the background when sync is called.
 */
package webtools.ddm.com.webtools.tools.ssh;

import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

public class SSHConfig {

    public int timeout;
    public String configString;
    private final Tasker syncTask;

    public SSHConfig () {

        syncTask = new Tasker();
        
        final String sep = "\n";

        // Defaults used when nothing is saved; SSHTool splits this text on newlines and each line
        // on whitespace or "=".
        final String options =
                "StrictHostKeyChecking=no" + sep +
                "PreferredAuthentications=password";

        timeout = Utils.readInt("term_timeout", 60);
        configString = Utils.readString("ssh_config1", options);
    }

    public void sync () {
        // An active save is cancelled before a new one is queued; the task reads the fields when
        // it runs, so it writes their values at that moment.
        if (syncTask.isActive()) syncTask.cancel();
        syncTask.addTask(new Runnable() {
            @Override
            public void run() {
                Utils.writeInt("term_timeout", timeout);
                Utils.writeString("ssh_config1", configString);
            }
        });
    }
}
