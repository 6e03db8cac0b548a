/*
 * Holds the terminal settings shared by the telnet screens. They are loaded from stored
 * preferences with defaults and written back by sync. The timeout is in seconds and is multiplied
 * by 1000 where the socket read timeout is set.
 */
package webtools.ddm.com.webtools.tools.telnet;

import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

public class TelnetConfig {

    private final Tasker syncTask;

    public int timeout, delay;
    public boolean acceptLocal, acceptRemote, initLocal, initRemote;

    public TelnetConfig() {
        syncTask = new Tasker();
        timeout = Utils.readInt("term_timeout", 60);
        delay = Utils.readInt("term_delay", 100);
        acceptLocal = Utils.readBool("telnet_accept_local", true);
        acceptRemote = Utils.readBool("telnet_accept_remote", true);
        initLocal = Utils.readBool("telnet_init_local", true);
        initRemote = Utils.readBool("telnet_init_remote", true);
    }

    public void sync() {
        // A write that is still pending is cancelled before a new one is queued. The fields are
        // read only when the task runs, so rapid calls store the latest values.
        if (syncTask.isActive()) syncTask.cancel();
        syncTask.addTask(new Runnable() {
            @Override
            public void run() {
                Utils.writeInt("term_timeout", timeout);
                Utils.writeInt("term_delay", delay);
                Utils.writeBool("telnet_accept_local", acceptLocal);
                Utils.writeBool("telnet_accept_remote", acceptRemote);
                Utils.writeBool("telnet_init_local", initLocal);
                Utils.writeBool("telnet_init_remote", initRemote);
            }
        });
    }

}
