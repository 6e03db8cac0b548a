package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.TelnetSitesFragmentTest;
import webtools.ddm.com.webtools.R;

/** The Telnet session's own error when nothing listens on the port. */
@RunWith(RobolectricTestRunner.class)
public class TelnetSessionTest {

    @Test
    public void closedPortShowsConnectError() throws Exception {
        TelnetSitesFragmentTest.online();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TelnetSession.class).putExtra("extra_host", "127.0.0.1:" + port);
        try (ActivityController<TelnetSession> c = Robolectric.buildActivity(TelnetSession.class, open).setup()) {
            TelnetSession session = c.get();
            String error = session.getString(R.string.app_telnet_connect_error);
            TelnetSitesFragmentTest.waitFor(() -> error.contentEquals(session.statusView.getText()));
            assertFalse(session.isConnected());
            assertEquals(null, session.session);
        }
    }
}
