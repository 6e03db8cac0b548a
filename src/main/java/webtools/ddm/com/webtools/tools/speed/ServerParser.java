/*
 * Builds a list of speed-test servers from a bundled XML resource and picks one to use for a given
 * location. getServersList parses each server element into a ServerInfo, then reorders the list so
 * the server nearest the given point comes first. getBestServer walks that order and returns the
 * first server whose host passes a TCP check, falling back to the head of the list. ServerInfo is
 * an immutable holder for the URL, the display strings and the coordinates.
 */
package webtools.ddm.com.webtools.tools.speed;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.reachability.SimplePing;
import webtools.ddm.com.webtools.utils.Utils;

public class ServerParser {

    public ServerInfo getBestServer(LatLng ll){

        final List<ServerInfo> serversList = getServersList(ll);
        // The fallback is the nearest server; an empty list makes get(0) throw
        // IndexOutOfBoundsException, so at least one server must parse.
        final ServerInfo defaultValue = serversList.get(0);

        for (ServerInfo info: serversList) {
            try {
                final URL url = new URL(info.getUrl());
                final String host = url.getHost();
                final SimplePing ping = new SimplePing(host);
                // Servers are probed in list order, so the reachable server nearest the front
                // wins; a URL that cannot be parsed is skipped.
                if (ping.isTcpOk())
                    return info;
            } catch (MalformedURLException ignore) {}
        }

        return defaultValue;
    }

    public  List<ServerInfo> getServersList(LatLng ll) {

        final List<ServerInfo> serversList = new ArrayList<>();

        try {

            final XmlPullParser xpp = AutodafeBridge.instance().getResources().getXml(R.xml.speed_servers);

            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {

                // Only START_TAG events named server, in any letter case, produce an entry; every
                // other event just advances the parser.
                if (xpp.getEventType() == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("server")) {

                    String url = xpp.getAttributeValue(null, "url");
                    // url2 is used when url is missing or empty.
                    if (TextUtils.isEmpty(url)) {
                        url = xpp.getAttributeValue(null, "url2");
                    }
                    final String name = xpp.getAttributeValue(null, "name");
                    final String country = xpp.getAttributeValue(null, "country");
                    final String sponsor = xpp.getAttributeValue(null, "sponsor");
                    final String host = xpp.getAttributeValue(null, "host");
                    final String latitude = xpp.getAttributeValue(null, "lat");
                    final String longitude = xpp.getAttributeValue(null, "lon");
                    // A missing or non-numeric lat or lon throws here; the catch below then ends
                    // parsing and keeps only the servers already added.
                    final double lat = Double.parseDouble(latitude);
                    final double lng = Double.parseDouble(longitude);
                    final LatLng serverLl = new LatLng(lat, lng);

                    serversList.add(new ServerInfo(url, Utils.format("%s (%s)", name, country),
                            Utils.format("%s\n%s", sponsor, host), serverLl));
                }

                xpp.next();
            }
        } catch (Exception ignore) {

        }

        double minD = Double.MAX_VALUE;

        // Servers closer than all earlier ones go to the front
        final List<ServerInfo> sortedServers = new ArrayList<>();

        for (ServerInfo info : serversList){
            final double a = ll.latitude - info.getLocation().latitude;
            final double b = ll.longitude - info.getLocation().longitude;
            // Distance is taken on raw degree differences, e.g. points 3 and 4 degrees apart give
            // 5.
            final double c = Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
            // Example: distances 5, 3, 4 give the order [3, 5, 4], so the head is always the
            // nearest server; on a tie the earlier server stays ahead.
            if (c < minD) {
                minD = c;
                sortedServers.add(0, info);
            } else {
                sortedServers.add(info);
            }
        }

        return  sortedServers;
    }

    public static class ServerInfo {

        private final String url;
        private final String name;
        private final String description;
        private final LatLng location;

        public ServerInfo(String url, String name, String description, LatLng location)
        {
            this.url = url;
            this.name = name;
            this.description = description;
            this.location = location;
        }

        public String getDescription() {
            return description;
        }

        public LatLng getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
