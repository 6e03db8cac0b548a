package unnamed;

import webtools.ddm.com.webtools.ui.TelnetSession;

/**
 * Records one Telnet option request received from the server in the session's log:
 * kind 1 DO, 2 DONT, 3 WILL, 4 WONT, with the option code.
 */
public final class SessionAction implements Runnable {
    public final TelnetSession session;
    public final int kind;
    public final String option;

    public SessionAction(TelnetSession session, int kind, String option) {
        this.session = session;
        this.kind = kind;
        this.option = option;
    }

    @Override
    public void run() {
        String verb;
        switch (kind) {
            case 1: verb = "DO"; break;
            case 2: verb = "DONT"; break;
            case 3: verb = "WILL"; break;
            default: verb = "WONT"; break;
        }
        if (session.transcript != null) session.appendOutput("< " + verb + " " + option, false);
    }
}
