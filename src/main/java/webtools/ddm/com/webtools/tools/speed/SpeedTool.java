/*
 * Runs download or upload speed tests against a chosen server and reports progress to one
 * IRepeatListener. A server comes from ServerParser, picked near a given location or, when none is
 * given, near the location IPToolv2 derives from the public IP. startTest queues the test on a
 * Tasker. stopTest hands the last live figures to the listener, then stops the socket and cancels
 * the tasker.
 */
package webtools.ddm.com.webtools.tools.speed;

import com.google.android.gms.maps.model.LatLng;

import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.IRepeatListener;

import java.util.List;

import webtools.ddm.com.webtools.utils.Tasker;
import webtools.ddm.com.webtools.utils.Utils;

public class SpeedTool {

    public enum TestMode { DOWNLOAD, UPLOAD}

    /**
     * Passed as the report interval to both repeat tests.
     */
    private final int UPDATE = 50;
    private final Tasker tasker;
    private final SpeedTestSocket speedSocket;
    private final ServerParser serverParser;
    private final IRepeatListener listener;

    public SpeedTool(IRepeatListener listeners) {
        tasker = new Tasker();
        listener = listeners;
        serverParser = new ServerParser();
        speedSocket = new SpeedTestSocket();
        // Socket timeout for the speed-test library, in milliseconds.
        speedSocket.setSocketTimeout(5000);
    }

    public ServerParser.ServerInfo getSpeedTestServer (LatLng ll) {

        double latitude = 0.0D;
        double longitude = 0.0D;

        // Without a location, a blocking IP lookup runs; if it yields nothing, both coordinates
        // stay 0.0 and the server nearest (0,0) is chosen.
        if (ll != null) {
            latitude = ll.latitude;
            longitude = ll.longitude;
        } else {
            final IPToolv2.Info info = new IPToolv2().getIpInfo();
            try {
                latitude = info.lat;
                longitude = info.lon;
            } catch (Exception ignore) { }
        }

        return serverParser.getBestServer(new LatLng(latitude, longitude));
    }

    public List<ServerParser.ServerInfo> getSpeedTestServers (LatLng ll) {
        return serverParser.getServersList(ll);
    }

    public void startTest (final String uri, final TestMode mode) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                String url = Utils.hostToIp(uri);
                if(!Utils.hasProtocolPrefix(url))
                    url = "http://"+url;
                switch (mode){
                    case DOWNLOAD:
                        // Each test repeats for 60,000 ms; uploads send 1024*1024 = 1,048,576
                        // bytes per repeat.
                        speedSocket.startDownloadRepeat(url, 60*1000, UPDATE, listener);
                        break;
                    case UPLOAD:
                        speedSocket.startUploadRepeat(url, 60*1000, UPDATE, 1024*1024, listener);
                        break;
                }
            }
        });
    }

    public void stopTest () {
        // The live report is taken before the socket stops, so the listener gets the figures
        // reached so far.
        listener.onCompletion(speedSocket.getLiveReport());
        speedSocket.forceStopTask();
        speedSocket.closeSocket();
        tasker.cancel();
    }

}
