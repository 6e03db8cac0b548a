/*
 * Runs one DNS query of a chosen record type with dnsjava and packs the outcome into a ReachItem:
 * on success the records, one per line; on failure the localized error prefix plus a reason. For
 * type 12 (PTR) the input is first turned into its reverse-map name. The server comes from
 * getDnsServerAddress, which tries, in order, the setting, the active network's DNS servers, the
 * Wi-Fi DHCP servers and a fixed fallback address. intToIpString renders DHCP's packed addresses.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import webtools.ddm.com.webtools.R;

/**
 * DNS checks of the reachability tool (before: statics of TaggedHolder): one record-type query
 * with dnsjava against the configured or the network's DNS server.
 */
public final class DnsQuery {

    /**
     * typeId is a DNS record type number; name may carry a scheme or path, which normalizeHost
     * strips before lookup.
     */
    public static ReachItem resolveHost(int typeId, String name) {
        String err = AutodafeBridge.instance().getString(R.string.app_error) + ": ";
        ReachItem dto = new ReachItem(1);

        try {
            if (typeId == 12) {
                try {
                    // A host name such as "example.com" becomes its address here; when it cannot
                    // be resolved, name stays as typed and must then parse as an address literal
                    // below.
                    InetAddress ad = InetAddress.getByName(AppUtils2.normalizeHost(name));
                    String ip = ad.getHostAddress();
                    name = ip;
                } catch (UnknownHostException ignored) {
                }

                // try IPv4 first, then IPv6
                byte[] address = org.xbill.DNS.Address.toByteArray(name, org.xbill.DNS.Address.IPv4);
                if (address == null) {
                    address = org.xbill.DNS.Address.toByteArray(name, org.xbill.DNS.Address.IPv6);
                }
                if (address == null) {
                    throw new UnknownHostException("Invalid IP address: " + name);
                }

                name = org.xbill.DNS.ReverseMap.fromAddress(address).toString(false);
            }

            org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(AppUtils2.normalizeHost(name), typeId);
            // Each call builds a fresh resolver, so a changed setting applies to the next query.
            org.xbill.DNS.SimpleResolver simpleResolver = new org.xbill.DNS.SimpleResolver(getDnsServerAddress());
            lookup.setResolver(simpleResolver);
            org.xbill.DNS.Record[] records = lookup.run();
            // Zero is dnsjava's successful result; other codes fall through to the error text.
            if (lookup.getResult() == 0) {
                StringBuilder recordsText = new StringBuilder();
                String sep = "";
                for (org.xbill.DNS.Record record : records) {
                    recordsText.append(sep);
                    // Record text is tab-separated, and tabs are swapped for spaces to keep rows
                    // readable.
                    recordsText.append(record.toString().replace("\t", " "));
                    sep = "\n";
                }

                dto.ok = true;
                dto.result = recordsText.toString();
                return dto;
            }

            // The resolver's own message takes priority; otherwise the result code's fixed text.
            String desc = lookup.getErrorString();

            dto.ok = false;
            dto.result = err + desc;
            return dto;
        } catch (Exception exception) {
            // Only an exception with a non-empty message fills in the failure; otherwise the item
            // is returned without ok or result being set here.
            String message = exception.getMessage();
            if (!TextUtils.isEmpty(message)) {
                dto.ok = false;
                dto.result = err + message;
            }
            return dto;
        }
    }

    public static String getDnsServerAddress() {
        // A configured server (setting "reach_dns_server") wins over the network's.
        String configured = HostTarget.setting(HostTarget.DNS_SERVER_KEY);
        if (configured != null) {
            return configured;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) AutodafeBridge.instance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                LinkProperties linkProperties = cm.getLinkProperties(activeNetwork);
                if (linkProperties != null) {
                    String dns = "";
                    Iterator<InetAddress> servers = linkProperties.getDnsServers().iterator();

                    // The first server whose address text is non-empty is taken, IPv4 or IPv6, in
                    // the order the link lists them.
                    while (servers.hasNext()) {
                        String ipv4 = servers.next().getHostAddress();
                        if (!TextUtils.isEmpty(ipv4)) {
                            dns = ipv4;
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(dns)) {
                        // fall back to the DNS servers handed out by DHCP
                        WifiManager wm = (WifiManager) AutodafeBridge.instance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        ArrayList<String> result = null;
                        if (wm != null) {
                            DhcpInfo di = wm.getDhcpInfo();
                            if (di != null) {
                                result = new ArrayList<>();
                                // Zero entries (no lease) are skipped; the first non-zero server is
                                // returned.
                                if (di.dns1 != 0) {
                                    result.add(intToIpString(di.dns1));
                                }
                                if (di.dns2 != 0) {
                                    result.add(intToIpString(di.dns2));
                                }
                            }
                        }

                        if (result != null && !result.isEmpty()) {
                            return result.get(0);
                        }
                        // Reached when the link lists no usable server and DHCP gives none either.
                        return "1.1.1.1";
                    }
                    return dns;
                }
            }
        } catch (Exception ignored) {
        }

        // Also reached with no active network, no link properties, or any exception while asking
        // the system.
        return "1.1.1.1";
    }

    public static String intToIpString(int ipAddress) {
        return new StringBuilder().append(ipAddress & 0xff).append(".").append(ipAddress >> 8 & 0xff).append(".")
                .append(ipAddress >> 16 & 0xff).append(".").append(ipAddress >> 24 & 0xff).toString();
    }
}
