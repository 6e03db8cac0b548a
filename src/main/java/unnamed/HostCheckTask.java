/*
 * Runs one reachability scan for a single host and hands each result to a ReachabilityFragment as
 * soon as it is ready, so the screen fills in while the scan goes on. Mode 0 probes the host
 * directly from the device with HTTP, ping, TCP, UDP, echo and DNS. Modes 1 and 2 start checks
 * through a remote HTTP API, wait ten seconds, then fetch and parse the JSON results into text
 * lines. An AtomicBoolean done flag is shared with the fragment and checked between steps. The
 * fragment gets onScanStarted first and onScanFinished last, and the second only if this task is
 * the one that sets the flag.
 */
package unnamed;

import android.text.TextUtils;

import com.belromex.autodafe.AutodafeBridge;

import okhttp3.HttpUrl;

import org.apache.commons.net.echo.EchoTCPClient;

import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import webtools.ddm.com.webtools.R;

/**
 * Runnable for one reachability scan (kind 2, the only kind built). The fields target, code,
 * extra and payload hold the done flag, the mode, the host arguments and the scanner holder, so a
 * task must be built with the general constructor in that order, or the casts in run() fail.
 */
public final class HostCheckTask implements Runnable {

    /**
     * Runs one host check. extra is a String[] with the host or URL at [0] and an optional port at
     * [1]. payload holds the TaskRunner and the ReachabilityFragment. target is the shared
     * AtomicBoolean done flag. code picks mode 0 (local HTTP/ping/TCP/UDP/echo/DNS), 1 (one remote
     * node per check type) or 2 (remote ping from every node). Each finished check goes to
     * fragment.postCheck in order.
     */
    private final void runHostCheck() {
        // The casts are unchecked. args must hold at least one element, because args[0] is read
        // below with no length check.
        final String[] args = (String[]) this.extra;
        final ToolRun bindingHolder = (ToolRun) this.payload;
        final AtomicBoolean doneFlag = (AtomicBoolean) this.target;
        // If the flag is already set when the task runs, the method does nothing at all, not even
        // onScanStarted. A scan cancelled before it starts therefore leaves no trace.
        if (!doneFlag.get()) {
            // The holder pairs the two collaborators: secondary is the fragment that receives
            // results, and primary is the runner whose isRunning() mode 0 polls between checks.
            final ReachabilityFragment fragment = (ReachabilityFragment) bindingHolder.secondary;
            final TaskRunner taskRunner = (TaskRunner) bindingHolder.primary;
            // The start callback comes before any network work, so the fragment is notified even
            // if the first probe blocks for seconds.
            fragment.onScanStarted();
            // host is the raw user input. It may carry a scheme, a port or a path, and each mode
            // reduces it in its own way.
            String host = args[0];
            // The label lets the launch loop of mode 1 leave the whole switch at once. It then
            // skips the sleep and the result loop and goes straight to the final flag update.
            checks:
            switch (this.code) {
                case 0: {
                    // A port written in the input wins. args[1] is used only when the input itself
                    // has none, for example "example.org" with args[1] = "443" gives 443.
                    String portText = AppUtils2.portOf(host);
                    if (TextUtils.isEmpty(portText) && args.length > 1) {
                        portText = args[1];
                    }
                    // hostTarget.url keeps the full input for the HTTP check, while
                    // hostTarget.host is the bare, normalized host name used by the socket checks.
                    HostTarget hostTarget = new HostTarget();
                    hostTarget.url = host;
                    hostTarget.host = AppUtils2.normalizeHost(AppUtils2.hostOf(host));
                    // Port 80 is the fallback when no usable port is found.
                    hostTarget.port = 80;
                    // parseInt throws on a null, empty or non-numeric string, and the catch keeps
                    // 80. A number outside 1..65535, such as 70000, is also ignored and leaves 80.
                    try {
                        int port = Integer.parseInt(portText);
                        if (port > 0 && port <= 65535) {
                            hostTarget.port = port;
                        }
                    } catch (Exception e) {
                    }
                    // Timing starts before the URL is built and the request is sent, so the
                    // reported time covers the whole HTTP round trip.
                    long timeNow = System.currentTimeMillis();
                    ReachItem checkResult = new ReachItem(1);
                    String httpUrl = hostTarget.url;
                    int statusCode = 0;
                    // With an empty URL no request is made. statusCode stays 0, and the item is
                    // posted as failed with "... / 0".
                    if (!TextUtils.isEmpty(httpUrl)) {
                        if (!AppUtils2.hasScheme(httpUrl)) {
                            if (AppUtils2.isIpv6(httpUrl)) {
                                httpUrl = "[" + httpUrl + "]";
                            }
                            httpUrl = "http://" + httpUrl;
                        }
                        // A null response leaves statusCode at 0. That is reported the same way as
                        // an unreachable host.
                        okhttp3.Response httpResponse = HostTarget.open(httpUrl, null);
                        if (httpResponse != null) {
                            statusCode = httpResponse.code();
                            // The response is closed right away because only the status code is
                            // needed. This frees the connection before the next check.
                            httpResponse.close();
                        }
                    }
                    long elapsedTime = System.currentTimeMillis() - timeNow;
                    // The detail joins the formatted time and the status code, for example
                    // "<duration> / 200", or "<duration> / 0" when no response came.
                    String detail = AppUtils2.formatDuration(elapsedTime) + " / " + statusCode;
                    // Only 2xx counts as success, so a 301 or 404 is shown with its code but
                    // marked as failed.
                    checkResult.ok = statusCode >= 200 && statusCode < 300;
                    checkResult.title = "HTTP";
                    checkResult.result = detail;
                    fragment.postCheck(doneFlag, checkResult);
                    // After each posted check the scan stops if it was cancelled or the runner
                    // stopped. Returning here leaves the method before the final compareAndSet, so
                    // on this path onScanFinished is not called from this task.
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    // Two timestamps are taken. startTimePing drives the displayed duration, so
                    // even a failed ping shows how long it waited, while pingTimeNow only decides
                    // success through elapsedTimePing.
                    long startTimePing = System.currentTimeMillis();
                    ReachItem pingReachItem = new ReachItem(1);
                    long pingTimeNow = System.currentTimeMillis();
                    long elapsedTimePing;
                    try {
                        // isReachable waits up to 5000 ms. A host name that cannot be resolved
                        // throws, and that lands in the catch as a failure.
                        if (InetAddress.getByName(hostTarget.host).isReachable(5000)) {
                            elapsedTimePing = System.currentTimeMillis() - pingTimeNow;
                        } else {
                            elapsedTimePing = -1;
                        }
                    } catch (Exception e) {
                        elapsedTimePing = -1;
                    }
                    // -1 is the failure marker. Any measured time, even 0 ms, counts as success.
                    boolean isSuccessPing = elapsedTimePing >= 0;
                    // Unlike the HTTP item, the ping detail holds only the elapsed time, with no
                    // status.
                    String detailsPing = "" + AppUtils2.formatDuration(System.currentTimeMillis() - startTimePing);
                    pingReachItem.ok = isSuccessPing;
                    pingReachItem.title = "Ping";
                    pingReachItem.result = detailsPing;
                    fragment.postCheck(doneFlag, pingReachItem);
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    long startTimeTcp = System.currentTimeMillis();
                    ReachItem tcpReachItem = new ReachItem(1);
                    long tcpTimeNow = System.currentTimeMillis();
                    long elapsedTimeTcp;
                    // try-with-resources closes the socket after the probe. Success means only
                    // that the TCP handshake finished within 5000 ms.
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(hostTarget.host, hostTarget.port), 5000);
                        elapsedTimeTcp = System.currentTimeMillis() - tcpTimeNow;
                    } catch (Exception e) {
                        // A refused connection, a timeout, or a host name that cannot be resolved
                        // all end here as -1.
                        elapsedTimeTcp = -1;
                    }
                    boolean isSuccessTcp = elapsedTimeTcp >= 0;
                    String detailsTcp = "" + AppUtils2.formatDuration(System.currentTimeMillis() - startTimeTcp);
                    tcpReachItem.ok = isSuccessTcp;
                    tcpReachItem.title = "TCP";
                    tcpReachItem.result = detailsTcp;
                    fragment.postCheck(doneFlag, tcpReachItem);
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    long startTimeUdp = System.currentTimeMillis();
                    ReachItem udpReachItem = new ReachItem(1);
                    boolean isSuccessUdp;
                    try (DatagramSocket datagramSocket = new DatagramSocket()) {
                        // The payload is the current time in milliseconds as decimal text. Its
                        // content does not matter to the check, since the reply is never compared
                        // with it.
                        byte[] buf = Long.toString(System.currentTimeMillis()).getBytes();
                        // Without this timeout, receive would block forever when nothing answers.
                        // With it, silence ends after 5 s with an exception and is reported as a
                        // failure.
                        datagramSocket.setSoTimeout(5000);
                        // Connecting the datagram socket fixes the destination, so the packets
                        // below can be built without an address.
                        datagramSocket.connect(new InetSocketAddress(hostTarget.host, hostTarget.port));
                        datagramSocket.send(new DatagramPacket(buf, buf.length));
                        // Any datagram of up to 512 bytes that comes back counts as success. Its
                        // content is ignored.
                        datagramSocket.receive(new DatagramPacket(new byte[512], 512));
                        isSuccessUdp = true;
                    } catch (Exception e) {
                        isSuccessUdp = false;
                    }
                    // The duration always covers the full attempt, including the 5 s wait when no
                    // reply arrives.
                    String detailsUdp = "" + AppUtils2.formatDuration(System.currentTimeMillis() - startTimeUdp);
                    udpReachItem.ok = isSuccessUdp;
                    udpReachItem.title = "UDP";
                    udpReachItem.result = detailsUdp;
                    fragment.postCheck(doneFlag, udpReachItem);
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    // Like the other local checks, the echo check keeps two timers: one for the
                    // displayed time, one only to decide success through the -1 marker.
                    ReachItem echoReachItem = new ReachItem(1);
                    long echoTimeStart = System.currentTimeMillis();
                    long echoTimeNow = System.currentTimeMillis();
                    long elapsedTimeEcho;
                    try {
                        // The echo check only connects to TCP port 7. No data is sent. After
                        // success, the client disconnects again.
                        EchoTCPClient echoClient = new EchoTCPClient();
                        // These bound both the connect and later socket reads to 5000 ms, so an
                        // unreachable port 7 cannot stall the scan for longer.
                        echoClient.setConnectTimeout(5000);
                        echoClient.setDefaultTimeout(5000);
                        // Port 7 is the echo service
                        echoClient.connect(hostTarget.host, 7);
                        if (echoClient.isConnected()) {
                            echoClient.disconnect();
                            elapsedTimeEcho = System.currentTimeMillis() - echoTimeNow;
                        } else {
                            elapsedTimeEcho = -1;
                        }
                    } catch (Exception e) {
                        // A refused or timed-out connect throws, and that is recorded as -1.
                        elapsedTimeEcho = -1;
                    }
                    boolean isSuccessEcho = elapsedTimeEcho >= 0;
                    String detailsEcho = AppUtils2.formatDuration(System.currentTimeMillis() - echoTimeStart);
                    echoReachItem.ok = isSuccessEcho;
                    echoReachItem.title = "Echo";
                    echoReachItem.result = detailsEcho;
                    fragment.postCheck(doneFlag, echoReachItem);
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    // The DNS host is taken again from the raw input with hostOf, without the
                    // normalizeHost step used for the socket checks.
                    String dnsHost = AppUtils2.hostOf(host);
                    // The numbers passed to resolveHost are the standard DNS record type codes: 12
                    // PTR for a reverse lookup of an IP literal, and 1 A, 28 AAAA, 2 NS and 15 MX
                    // for a name.
                    if (AppUtils2.isIpAddress(dnsHost)) {
                        // The flag is not checked between these queries. Each result is still
                        // handed to postCheck together with the flag.
                        ReachItem resultHolder5 = DnsQuery.resolveHost(12, dnsHost);
                        resultHolder5.title = "DNS PTR";
                        fragment.postCheck(doneFlag, resultHolder5);
                    } else {
                        // The four forward queries run one after another, so a slow resolver adds
                        // up their waits before the scan can finish.
                        ReachItem resultHolder6 = DnsQuery.resolveHost(1, dnsHost);
                        resultHolder6.title = "DNS A";
                        fragment.postCheck(doneFlag, resultHolder6);
                        ReachItem resultHolder828 = DnsQuery.resolveHost(28, dnsHost);
                        resultHolder828.title = "DNS AAAA";
                        fragment.postCheck(doneFlag, resultHolder828);
                        ReachItem resultHolder72 = DnsQuery.resolveHost(2, dnsHost);
                        resultHolder72.title = "DNS NS";
                        fragment.postCheck(doneFlag, resultHolder72);
                        ReachItem resultHolderMx = DnsQuery.resolveHost(15, dnsHost);
                        resultHolderMx.title = "DNS MX";
                        fragment.postCheck(doneFlag, resultHolderMx);
                    }
                    // This break, unlike the early returns, reaches the final compareAndSet.
                    break;
                }
                case 1: {
                    // The enum fixes both the launch order and, through its ordinal, which parser
                    // in the second loop reads each response. The constants must stay in this
                    // order for the cases below to match.
                    CheckNode[] nodes = CheckNode.values();
                    // The map keeps the raw launch response for each node, including a null or
                    // empty one, until the second loop reads it.
                    Map<CheckNode, String> launchData = new HashMap<>();
                    for (CheckNode node : nodes) {
                        // Breaking to the label drops every launched check without posting
                        // anything. The method then goes on to the finish step.
                        if (doneFlag.get()) {
                            break checks;
                        }
                        // The lowercased constant name becomes the API path: a constant named PING
                        // would give "check-ping", the same path mode 2 builds by hand.
                        String checkNode = node.name().toLowerCase(Locale.ROOT);
                        HttpUrl.Builder builder = HostTarget.apiBase().newBuilder();
                        String path = "check-" + checkNode;
                        builder.addPathSegments(path);
                        // The raw input goes to the API unchanged. max_nodes=1 asks for a single
                        // node per check type, which is why each item below shows one node's
                        // lines.
                        builder.addQueryParameter("host", host);
                        builder.addQueryParameter("max_nodes", "1");
                        HttpUrl url = builder.build();
                        // Launches run one after another and each blocks until fetch returns, so a
                        // slow API delays every later launch.
                        String launchRequestResponse = HostTarget.fetch(url.toString());
                        launchData.put(node, launchRequestResponse);
                    }
                    // Give the check nodes time to finish before fetching results
                    try {
                        // The ten-second wait is fixed and is not checked against the flag while
                        // it runs. An interrupt is swallowed, and the results are then fetched at
                        // once.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                    // This loop follows the same order as the launches. A plain break here still
                    // falls through to the mode's closing break and the finish step.
                    for (CheckNode node : nodes) {
                        if (doneFlag.get()) {
                            break;
                        }
                        String launchResponse = launchData.get(node);
                        // Each node's item starts with the string resource as its text and ok
                        // false. These stay if nothing usable is parsed.
                        ReachItem checkResult = new ReachItem(2);
                        checkResult.title = node.name();
                        String detailString = AutodafeBridge.instance().getString(R.string.app_emptyr);
                        boolean isSuccess = false;
                        // Ordinals 0 to 4 map to the ping, HTTP, TCP, DNS and UDP result shapes
                        // below. Any further ordinal keeps the default text and is posted as
                        // failed.
                        switch (node.ordinal()) {
                            case 0: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = HostTarget.parseJson(launchResponse);
                                    // ok > 0 means the launch was accepted. Its request_id is the
                                    // only link to the results fetched next.
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = HostTarget.resultUrl(requestUuid);
                                        // The results are fetched only once. A node that has not
                                        // answered yet typically shows as null, and the null
                                        // checks below skip it.
                                        String resultJson = HostTarget.fetch(resultUrl);
                                        JSONObject jsonResults = HostTarget.parseJson(resultJson);
                                        if (jsonResults != null) {
                                            // names() returns null for an empty object, which
                                            // leaves msg empty and the default text in place.
                                            JSONArray hostKeys = jsonResults.names();
                                            if (hostKeys != null) {
                                                boolean firstLine = true;
                                                for (int i = 0; i < hostKeys.length(); i++) {
                                                    try {
                                                        String key = hostKeys.optString(i);
                                                        // Ping results nest one level deeper: each node maps
                                                        // to an outer array whose first element lists the
                                                        // individual tries. At most three tries are read per
                                                        // node.
                                                        JSONArray hostResults = jsonResults.optJSONArray(key);
                                                        if (hostResults != null) {
                                                            JSONArray tryResults = hostResults.optJSONArray(0);
                                                            if (tryResults != null) {
                                                                // firstLine is shared across all nodes, so every
                                                                // line except the very first one starts with a
                                                                // newline.
                                                                for (int j = 0; j < tryResults.length() && j < 3; j++) {
                                                                    JSONArray pingResult = tryResults.optJSONArray(j);
                                                                    if (pingResult != null) {
                                                                        String status = pingResult.optString(0);
                                                                        // The match is exact, so "ok" in lower case would
                                                                        // not count here, while mode 2 ignores case.
                                                                        if ("OK".equals(status)) {
                                                                            isSuccess = true;
                                                                        }
                                                                        // The time arrives in seconds. A missing value
                                                                        // yields NaN and is shown as "-"; otherwise 0.0123 s
                                                                        // becomes "12.30 ms".
                                                                        double time = pingResult.optDouble(1);
                                                                        String timeStr;
                                                                        if (Double.isNaN(time)) {
                                                                            timeStr = "-";
                                                                        } else {
                                                                            time *= 1000.0;
                                                                            timeStr = String.format(Locale.US, "%.2f", time);
                                                                        }
                                                                        String locStr = firstLine ? "" : "\n";
                                                                        msg.append(String.format(Locale.US, "%s%s ms / %s", locStr, timeStr, status));
                                                                        firstLine = false;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                String finalDetail = msg.toString();
                                // Success needs at least one "OK" try and some text to show.
                                checkResult.ok = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.result = detailString;
                                break;
                            }
                            case 1: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = HostTarget.parseJson(launchResponse);
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = HostTarget.resultUrl(requestUuid);
                                        String resultJson = HostTarget.fetch(resultUrl);
                                        JSONObject jsonResults = HostTarget.parseJson(resultJson);
                                        if (jsonResults != null) {
                                            JSONArray hostKeys = jsonResults.names();
                                            if (hostKeys != null) {
                                                boolean firstLine = true;
                                                for (int i = 0; i < hostKeys.length(); i++) {
                                                    try {
                                                        String key = hostKeys.optString(i);
                                                        JSONArray hostResults = jsonResults.optJSONArray(key);
                                                        if (hostResults != null) {
                                                            // HTTP results have no extra nesting. Each entry is
                                                            // an array of success flag (1 or other), time in
                                                            // seconds, message and status code, and up to three
                                                            // entries are read per node.
                                                            for (int j = 0; j < hostResults.length() && j < 3; j++) {
                                                                JSONArray httpResult = hostResults.optJSONArray(j);
                                                                if (httpResult != null) {
                                                                    // A flag of 1 yields "[+]" and any other value
                                                                    // "[-]". Only a flag of 1 marks the whole item as
                                                                    // successful.
                                                                    String prefix = httpResult.optInt(0) == 1 ? "+" : "-";
                                                                    if (httpResult.optInt(0) == 1) {
                                                                        isSuccess = true;
                                                                    }
                                                                    double time = httpResult.optDouble(1);
                                                                    String message = httpResult.optString(2);
                                                                    String status = httpResult.optString(3);
                                                                    if (TextUtils.isEmpty(message)) {
                                                                        message = "";
                                                                    }
                                                                    if (TextUtils.isEmpty(status)) {
                                                                        status = "";
                                                                    }
                                                                    // Unlike the ping case there is no NaN check here,
                                                                    // so a missing time is printed as "NaN ms".
                                                                    time *= 1000.0;
                                                                    String timeStr = String.format(Locale.US, "%.2f", time);
                                                                    String locStr = firstLine ? "" : "\n";
                                                                    // Each line reads like "[+] 123.00 ms / <message> /
                                                                    // <status>". Empty fields remain as empty slots
                                                                    // between the separators.
                                                                    msg.append(locStr + "[" + prefix + "] " + timeStr + " ms / " + message + " / " + status);
                                                                    firstLine = false;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                String finalDetail = msg.toString();
                                checkResult.ok = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.result = detailString;
                                break;
                            }
                            case 2: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = HostTarget.parseJson(launchResponse);
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = HostTarget.resultUrl(requestUuid);
                                        String resultJson = HostTarget.fetch(resultUrl);
                                        JSONObject jsonResults = HostTarget.parseJson(resultJson);
                                        if (jsonResults != null) {
                                            JSONArray hostKeys = jsonResults.names();
                                            if (hostKeys != null) {
                                                boolean firstLine = true;
                                                for (int i = 0; i < hostKeys.length(); i++) {
                                                    try {
                                                        String key = hostKeys.optString(i);
                                                        JSONArray hostResults = jsonResults.optJSONArray(key);
                                                        if (hostResults != null) {
                                                            for (int j = 0; j < hostResults.length() && j < 3; j++) {
                                                                // TCP entries are objects. A "time" key, in seconds,
                                                                // means the connection worked. Without it, an
                                                                // "error" key gives a line with the error text and
                                                                // no success.
                                                                JSONObject tcpCheckData = hostResults.optJSONObject(j);
                                                                if (tcpCheckData != null) {
                                                                    if (!tcpCheckData.has("time")) {
                                                                        if (tcpCheckData.has("error")) {
                                                                            String error = tcpCheckData.optString("error");
                                                                            String locStr = firstLine ? "" : "\n";
                                                                            msg.append(String.format(Locale.US, "%s%s", locStr, error));
                                                                        }
                                                                    } else {
                                                                        double time = tcpCheckData.optDouble("time") * 1000.0;
                                                                        String timeStr = String.format(Locale.US, "%.2f", time);
                                                                        String locStr = firstLine ? "" : "\n";
                                                                        msg.append(String.format(Locale.US, "%s%s ms", locStr, timeStr));
                                                                        isSuccess = true;
                                                                    }
                                                                    // firstLine is cleared even when an entry has
                                                                    // neither key and adds no text. The next line then
                                                                    // still starts with a newline.
                                                                    firstLine = false;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception ex) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                String finalDetail = msg.toString();
                                checkResult.ok = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.result = detailString;
                                break;
                            }
                            case 3: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = HostTarget.parseJson(launchResponse);
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = HostTarget.resultUrl(requestUuid);
                                        String resultJson = HostTarget.fetch(resultUrl);
                                        JSONObject jsonResults = HostTarget.parseJson(resultJson);
                                        if (jsonResults != null) {
                                            JSONArray hostKeys = jsonResults.names();
                                            if (hostKeys != null) {
                                                boolean firstLine = true;
                                                for (int i = 0; i < hostKeys.length(); i++) {
                                                    try {
                                                        String key = hostKeys.optString(i);
                                                        JSONArray hostResults = jsonResults.optJSONArray(key);
                                                        if (hostResults != null) {
                                                            // DNS results have no three-entry limit. Every
                                                            // object for every node is turned into a line.
                                                            for (int j = 0; j < hostResults.length(); j++) {
                                                                JSONObject dnsCheckData = hostResults.optJSONObject(j);
                                                                if (dnsCheckData != null) {
                                                                    // Every key of the object is treated as a record
                                                                    // type, including "TTL". Since "TTL" holds no array,
                                                                    // it adds a label with no values, such as "TTL: ".
                                                                    JSONArray dnsRecords = dnsCheckData.names();
                                                                    if (dnsRecords != null) {
                                                                        StringBuilder line = new StringBuilder();
                                                                        // A missing TTL gives 0. The TTL is appended once
                                                                        // after all the records of that object.
                                                                        int ttl = dnsCheckData.optInt("TTL");
                                                                        for (int k = 0; k < dnsRecords.length(); k++) {
                                                                            String record = dnsRecords.optString(k);
                                                                            JSONArray recordValues = dnsCheckData.optJSONArray(record);
                                                                            line.append(String.format(Locale.US, "%s: ", record));
                                                                            // Only a non-empty A or AAAA list marks success.
                                                                            // Answers with only NS or MX records stay failed.
                                                                            if (recordValues != null && recordValues.length() > 0 && (record.equals("A") || record.equals("AAAA"))) {
                                                                                isSuccess = true;
                                                                            }
                                                                            if (recordValues != null) {
                                                                                for (int recordIndex = 0; recordIndex < recordValues.length(); recordIndex++) {
                                                                                    line.append(recordValues.optString(recordIndex)).append("\n");
                                                                                }
                                                                            }
                                                                        }
                                                                        String locStr = firstLine ? "" : "\n";
                                                                        msg.append(String.format(Locale.US, "%s%s %d", locStr, line.toString(), ttl));
                                                                        firstLine = false;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e1) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                String finalDetail = msg.toString();
                                checkResult.ok = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.result = detailString;
                                break;
                            }
                            case 4: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = HostTarget.parseJson(launchResponse);
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = HostTarget.resultUrl(requestUuid);
                                        String resultJson = HostTarget.fetch(resultUrl);
                                        JSONObject jsonResults = HostTarget.parseJson(resultJson);
                                        if (jsonResults != null) {
                                            JSONArray hostKeys = jsonResults.names();
                                            if (hostKeys != null) {
                                                boolean firstLine = true;
                                                for (int i = 0; i < hostKeys.length(); i++) {
                                                    try {
                                                        String key = hostKeys.optString(i);
                                                        JSONArray hostResults = jsonResults.optJSONArray(key);
                                                        if (hostResults != null) {
                                                            for (int j = 0; j < hostResults.length() && j < 3; j++) {
                                                                JSONObject udpCheckData = hostResults.optJSONObject(j);
                                                                if (udpCheckData != null) {
                                                                    // UDP entries with a "timeout" key count as success
                                                                    // and show that number as seconds, such as "[+] 5
                                                                    // s". An "error" key gives "[-]" with its text.
                                                                    if (udpCheckData.has("timeout")) {
                                                                        int timeout = udpCheckData.optInt("timeout");
                                                                        String locStr = firstLine ? "" : "\n";
                                                                        msg.append(String.format(Locale.US, "%s[+] %d s", locStr, timeout));
                                                                        isSuccess = true;
                                                                    } else if (udpCheckData.has("error")) {
                                                                        String error = udpCheckData.optString("error");
                                                                        String locStr = firstLine ? "" : "\n";
                                                                        msg.append(String.format(Locale.US, "%s[-] %s", locStr, error));
                                                                    }
                                                                    firstLine = false;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                String finalDetail = msg.toString();
                                checkResult.ok = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.result = detailString;
                                break;
                            }
                        }
                        // One item is posted per node in enum order, even if its response could
                        // not be parsed. In that case it carries the default text and ok false.
                        fragment.postCheck(doneFlag, checkResult);
                    }
                    break;
                }
                case 2: {
                    ReachItem pingReachItem;
                    // Mode 2 makes a single launch with no max_nodes limit, so results come from
                    // as many nodes as the API returns, and each node becomes its own item.
                    HttpUrl.Builder builder = HostTarget.apiBase().newBuilder();
                    String path = "check-" + "ping";
                    builder.addPathSegments(path);
                    builder.addQueryParameter("host", host);
                    HttpUrl url = builder.build();
                    // The flag is not checked before this launch or during the sleep below. A
                    // cancelled scan still waits the full ten seconds before it stops.
                    String pingRequestResponse = HostTarget.fetch(url.toString());
                    // Give the check nodes time to finish before fetching results
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                    // After the wait, a scan cancelled in the meantime posts nothing and goes
                    // straight to the finish step.
                    if (!doneFlag.get()) {
                        String detailString = AutodafeBridge.instance().getString(R.string.app_emptyr);
                        // This placeholder, with the string resource and ok false, is what gets
                        // posted when no node yields any lines.
                        pingReachItem = new ReachItem(3);
                        pingReachItem.title = "PING";
                        pingReachItem.result = detailString;
                        pingReachItem.ok = false;
                        if (!TextUtils.isEmpty(pingRequestResponse)) {
                            JSONObject jsonData = HostTarget.parseJson(pingRequestResponse);
                            if (jsonData != null && jsonData.optInt("ok") > 0) {
                                // The launch response maps each node key to an array whose
                                // elements at [1] and [2] become "<location> (<code>)". Without it
                                // the label stays "N/A".
                                JSONObject jsonNodes = jsonData.optJSONObject("nodes");
                                String requestUuid = jsonData.optString("request_id");
                                String resultUrl = HostTarget.resultUrl(requestUuid);
                                String pingResultRes = HostTarget.fetch(resultUrl);
                                JSONObject jsonResults = HostTarget.parseJson(pingResultRes);
                                if (jsonResults != null) {
                                    JSONArray nodeKeys = jsonResults.names();
                                    int postedCount = 0;
                                    for (int i = 0; nodeKeys != null && i < nodeKeys.length(); i++) {
                                        try {
                                            String nodeKey = nodeKeys.optString(i);
                                            JSONArray nodeResults = jsonResults.optJSONArray(nodeKey);
                                            if (nodeResults != null) {
                                                // As in mode 1, each node's tries are the first
                                                // element of its outer array.
                                                JSONArray nodeTryResults = nodeResults.optJSONArray(0);
                                                if (nodeTryResults != null) {
                                                    String nodeLocName = "N/A";
                                                    if (jsonNodes != null) {
                                                        JSONArray nodeLoc = jsonNodes.optJSONArray(nodeKey);
                                                        if (nodeLoc != null) {
                                                            String locationName = nodeLoc.optString(1);
                                                            String countryCode = nodeLoc.optString(2);
                                                            nodeLocName = String.format(Locale.US, "%s (%s)", locationName, countryCode);
                                                        }
                                                    }
                                                    boolean isHostSuccess = false;
                                                    StringBuilder msg = new StringBuilder();
                                                    boolean firstLine = true;
                                                    // Up to three tries per node are read. A try that is
                                                    // not an array becomes the error string resource, so
                                                    // that node still gets a line.
                                                    for (int j = 0; j < nodeTryResults.length() && j < 3; j++) {
                                                        JSONArray pingResult = nodeTryResults.optJSONArray(j);
                                                        if (pingResult != null) {
                                                            String status = pingResult.optString(0);
                                                            double time = pingResult.optDouble(1);
                                                            String timeStr;
                                                            if (Double.isNaN(time)) {
                                                                timeStr = "-";
                                                            } else {
                                                                time *= 1000.0;
                                                                timeStr = String.format(Locale.US, "%.2f", time);
                                                            }
                                                            // Here the status is compared without regard to
                                                            // case, unlike the exact match in mode 1.
                                                            if (status.equalsIgnoreCase("OK")) {
                                                                isHostSuccess = true;
                                                            }
                                                            String locStr = firstLine ? "" : "\n";
                                                            msg.append(String.format(Locale.US, "%s%s ms / %s", locStr, timeStr, status));
                                                        } else {
                                                            String locStr = firstLine ? "" : "\n";
                                                            msg.append(locStr).append(AutodafeBridge.instance().getString(R.string.app_error));
                                                        }
                                                        firstLine = false;
                                                    }
                                                    if (!TextUtils.isEmpty(msg.toString())) {
                                                        // Each node with any lines is posted right away as a
                                                        // new item, headed by its location label.
                                                        // pingReachItem now points to that item instead of
                                                        // the placeholder.
                                                        pingReachItem = new ReachItem(3);
                                                        pingReachItem.title = "PING";
                                                        pingReachItem.ok = isHostSuccess;
                                                        detailString = msg.toString();
                                                        pingReachItem.result = String.format(Locale.US, "%s\n%s", nodeLocName, detailString);
                                                        fragment.postCheck(doneFlag, pingReachItem);
                                                        postedCount++;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Because pingReachItem is reassigned for each posted node,
                                    // the placeholder is posted only when no node was posted. This
                                    // way at least one item is shown whenever the scan was not
                                    // cancelled.
                                    if (postedCount <= 0) {
                                        fragment.postCheck(doneFlag, pingReachItem);
                                    }
                                } else {
                                    // The results could not be parsed, so the placeholder is
                                    // posted as the only item.
                                    fragment.postCheck(doneFlag, pingReachItem);
                                }
                            } else {
                                // The launch response was not valid JSON or was not accepted, so
                                // the placeholder is posted.
                                fragment.postCheck(doneFlag, pingReachItem);
                            }
                        } else {
                            // An empty launch response also ends in the placeholder. Every path
                            // through mode 2 that is not cancelled posts at least one item.
                            fragment.postCheck(doneFlag, pingReachItem);
                        }
                    }
                    break;
                }
            }
            // Only the caller that changes the flag from false to true sends the finish callback.
            // If the flag was set elsewhere during the scan, onScanFinished is not called from
            // here. A code outside 0..2 matches no case, runs no checks, and comes straight here.
            if (doneFlag.compareAndSet(false, true)) {
                ((ReachabilityFragment) bindingHolder.secondary).onScanFinished();
            }
        }
    }

    /**
     * This is read as the AtomicBoolean shared with the fragment. It is public and not final, so
     * it must be set before run() is called.
     */
    public Object target;

    /**
     * The mode selects the branch. Any value outside 0..2 ends the scan with no checks.
     */
    public int code;

    /**
     * This must be a String[] with at least one element. An optional port at [1] is read only by
     * mode 0.
     */
    public Object extra;

    /**
     * This is read as the ToolRun holder. The fragment in its secondary slot receives every
     * result, including the finish callback.
     */
    public final Object payload;

    /**
     * This selects what run() does, and only the value 2 leads to any work.
     */
    public final byte kind;

    /**
     * The scan blocks on sockets, HTTP calls and ten-second sleeps, so it belongs off the UI
     * thread. Android throws NetworkOnMainThreadException for network use on the main thread.
     */
    @Override
    public final void run() {
        // Kind 2 is the only kind any caller builds (ReachabilityFragment).
        if (kind == 2) {
            // The scan runs entirely inside this call and returns only when it is done or stopped
            // early.
            runHostCheck();
        }
    }

    /**
     * The parameter order (kind, code, payload, target, extra) differs from the field order. No
     * argument is checked, so a wrong type fails only later, at the casts in runHostCheck.
     */
    public HostCheckTask(byte kind, int code, Object payload, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.code = code;
        this.payload = payload;
    }
}
