package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.belromex.aeview.AETextView;
import com.belromex.autodafe.AutodafeBridge;

import jackpal.androidterm.emulatorview.EmulatorView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import webtools.ddm.com.webtools.R;

/**
 * One Runnable that carries several unrelated jobs, chosen by kind in run(). The four fields
 * target, code, extra and payload hold different types for each kind. Each constructor fixes both
 * the kind and which field holds what, so a task must be built with the constructor that matches
 * its kind, or the casts in run() fail.
 */
public final class HostCheckTask implements Runnable {

    /**
     * Runs one host check. extra is a String[] with the host or URL at [0] and an optional port at
     * [1]. payload holds the TaskRunner and the ReachabilityFragment. target is the shared
     * AtomicBoolean done flag. code picks mode 0 (local HTTP/ping/TCP/UDP/echo/DNS), 1 (one remote
     * node per check type) or 2 (remote ping from every node). Each finished check goes to
     * helper.addRequest in order.
     */
    private final void runHostCheck() {
        final String[] args = (String[]) this.extra;
        final TaggedHolder bindingHolder = (TaggedHolder) this.payload;
        final AtomicBoolean doneFlag = (AtomicBoolean) this.target;
        // If the flag is already set, nothing runs, not even the reset.
        if (!doneFlag.get()) {
            final ReachabilityFragment fragment = (ReachabilityFragment) bindingHolder.secondary;
            final TaskRunner taskRunner = (TaskRunner) bindingHolder.primary;
            // Clears earlier results before the first new one is added.
            fragment.resetScan();
            MultiTypeHolder2 helper = new MultiTypeHolder2((byte) 19, bindingHolder, doneFlag, false);
            String host = args[0];
            checks:
            switch (StringUtils2.enumOrdinal(StringUtils2.enumValues(3)[this.code])) {
                case 0: {
                    // A port written in the URL takes priority. args[1] is used only when the URL
                    // has none and a second argument was given.
                    String portText = AppUtils2.portOf(AppUtils2.parseUrl(host));
                    if (TextUtils.isEmpty(portText) && args.length > 1) {
                        portText = args[1];
                    }
                    HostTarget hostTarget = new HostTarget();
                    hostTarget.url = host;
                    hostTarget.host = AppUtils2.normalizeHost(AppUtils2.hostOf(AppUtils2.parseUrl(host)));
                    // Default port 80 is kept when the text is null, empty or not numeric
                    // (parseInt throws and the exception is swallowed), or when it is outside
                    // 1..65535. For example, "0" and "70000" both leave 80.
                    hostTarget.port = 80;
                    try {
                        int port = Integer.parseInt(portText);
                        if (port > 0 && port <= 65535) {
                            hostTarget.port = port;
                        }
                    } catch (Exception e) {
                    }
                    long timeNow = System.currentTimeMillis();
                    CheckResult checkResult = new CheckResult(1);
                    String httpUrl = hostTarget.url;
                    // The status stays 0 when the URL is empty or no response came back. That
                    // fails the 2xx test below and shows as "... / 0".
                    int statusCode = 0;
                    if (!TextUtils.isEmpty(httpUrl)) {
                        if (!AppUtils2.hasScheme(httpUrl)) {
                            if (AppUtils2.isIpv6(httpUrl)) {
                                httpUrl = StringUtils2.concat("[", httpUrl, "]");
                            }
                            httpUrl = StringBuilderUtils.concat("http://", httpUrl);
                        }
                        HttpResponse httpResponse = HostTarget.open(httpUrl, null);
                        if (httpResponse != null) {
                            statusCode = httpResponse.statusCode;
                            httpResponse.close();
                        }
                    }
                    long elapsedTime = System.currentTimeMillis() - timeNow;
                    String detail = AppUtils2.formatDuration(elapsedTime) + " / " + statusCode;
                    // Only 2xx counts as success, so 3xx redirects and error pages show as failed
                    // checks.
                    checkResult.success = statusCode >= 200 && statusCode < 300;
                    checkResult.title = "HTTP";
                    checkResult.detail = detail;
                    helper.addRequest(checkResult);
                    // Cancellation is polled only between steps. A step already running continues
                    // until its own timeout, which is up to 5000 ms for the socket checks and
                    // longer for the remote modes, before the task can stop.
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    long startTimePing = System.currentTimeMillis();
                    CheckResult pingCheckResult = new CheckResult(1);
                    long pingTimeNow = System.currentTimeMillis();
                    long elapsedTimePing;
                    try {
                        // isReachable is given 5000 ms. Both an unresolvable host (an exception)
                        // and no reply give -1, which means failure.
                        if (InetAddress.getByName(hostTarget.host).isReachable(5000)) {
                            elapsedTimePing = System.currentTimeMillis() - pingTimeNow;
                        } else {
                            elapsedTimePing = -1;
                        }
                    } catch (Exception e) {
                        elapsedTimePing = -1;
                    }
                    boolean isSuccessPing = elapsedTimePing >= 0;
                    // The detail shows the total time since the step began, including lookup, for
                    // both successes and failures.
                    String detailsPing = "" + AppUtils2.formatDuration(System.currentTimeMillis() - startTimePing);
                    pingCheckResult.success = isSuccessPing;
                    pingCheckResult.title = "Ping";
                    pingCheckResult.detail = detailsPing;
                    helper.addRequest(pingCheckResult);
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    long startTimeTcp = System.currentTimeMillis();
                    CheckResult tcpCheckResult = new CheckResult(1);
                    long tcpTimeNow = System.currentTimeMillis();
                    long elapsedTimeTcp;
                    // try-with-resources closes the socket on every path. The TCP check connects
                    // to the same port as the HTTP target, with a 5000 ms connect timeout.
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(hostTarget.host, hostTarget.port), 5000);
                        elapsedTimeTcp = System.currentTimeMillis() - tcpTimeNow;
                    } catch (Exception e) {
                        elapsedTimeTcp = -1;
                    }
                    boolean isSuccessTcp = elapsedTimeTcp >= 0;
                    String detailsTcp = "" + AppUtils2.formatDuration(System.currentTimeMillis() - startTimeTcp);
                    tcpCheckResult.success = isSuccessTcp;
                    tcpCheckResult.title = "TCP";
                    tcpCheckResult.detail = detailsTcp;
                    helper.addRequest(tcpCheckResult);
                    long startTimeUdp = System.currentTimeMillis();
                    CheckResult udpCheckResult = new CheckResult(1);
                    boolean isSuccessUdp;
                    // UDP counts as reachable only if some datagram comes back within 5000 ms.
                    // Silence times out into the catch block. A rejection reported to the
                    // connected socket also lands there, so both count as failure.
                    try (DatagramSocket datagramSocket = new DatagramSocket()) {
                        // The probe payload is the current time in decimal text. It serves only as
                        // some non-empty content.
                        byte[] buf = Long.toString(System.currentTimeMillis()).getBytes();
                        datagramSocket.setSoTimeout(5000);
                        datagramSocket.connect(new InetSocketAddress(hostTarget.host, hostTarget.port));
                        datagramSocket.send(new DatagramPacket(buf, buf.length));
                        // A reply longer than 512 bytes is truncated but still counts as success.
                        datagramSocket.receive(new DatagramPacket(new byte[512], 512));
                        isSuccessUdp = true;
                    } catch (Exception e) {
                        isSuccessUdp = false;
                    }
                    String detailsUdp = "" + AppUtils2.formatDuration(System.currentTimeMillis() - startTimeUdp);
                    udpCheckResult.success = isSuccessUdp;
                    udpCheckResult.title = "UDP";
                    udpCheckResult.detail = detailsUdp;
                    helper.addRequest(udpCheckResult);
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    CheckResult echoCheckResult = new CheckResult(1);
                    long echoTimeStart = System.currentTimeMillis();
                    long echoTimeNow = System.currentTimeMillis();
                    long elapsedTimeEcho;
                    try {
                        // The echo check only connects to TCP port 7 and initializes the client.
                        // No data is sent. After success, the socket and streams are closed and
                        // the fields cleared.
                        EchoClient echoClient = new EchoClient();
                        echoClient.connectTimeout = 5000;
                        echoClient.timeout = 5000;
                        echoClient.hostname = hostTarget.host;
                        // Port 7 is the echo service
                        InetSocketAddress remote = new InetSocketAddress(echoClient.hostname, 7);
                        echoClient.socket = echoClient.socketFactory.createSocket();
                        echoClient.socket.connect(remote, echoClient.connectTimeout);
                        echoClient.initialize();
                        if (echoClient.isConnected()) {
                            IoUtils.closeQuietly(echoClient.socket);
                            IoUtils.closeQuietly(echoClient.input);
                            IoUtils.closeQuietly(echoClient.output);
                            echoClient.socket = null;
                            echoClient.hostname = null;
                            echoClient.input = null;
                            echoClient.output = null;
                            elapsedTimeEcho = System.currentTimeMillis() - echoTimeNow;
                        } else {
                            elapsedTimeEcho = -1;
                        }
                    } catch (Exception e) {
                        elapsedTimeEcho = -1;
                    }
                    boolean isSuccessEcho = elapsedTimeEcho >= 0;
                    String detailsEcho = AppUtils2.formatDuration(System.currentTimeMillis() - echoTimeStart);
                    echoCheckResult.success = isSuccessEcho;
                    echoCheckResult.title = "Echo";
                    echoCheckResult.detail = detailsEcho;
                    helper.addRequest(echoCheckResult);
                    if (doneFlag.get() || !taskRunner.isRunning()) {
                        return;
                    }
                    // DNS uses the host exactly as parsed from the URL, not the normalized
                    // hostTarget.host that the socket checks use.
                    String dnsHost = AppUtils2.hostOf(AppUtils2.parseUrl(host));
                    if (AppUtils2.isIpAddress(dnsHost)) {
                        // The numbers passed here are the standard DNS record type codes that
                        // match the titles. An IP address gets only a reverse (PTR) lookup. A name
                        // gets A, AAAA, NS and MX, in that order.
                        CheckResult resultHolder5 = TaggedHolder.dnsLookup(12, dnsHost);
                        resultHolder5.title = "DNS PTR";
                        helper.addRequest(resultHolder5);
                    } else {
                        CheckResult resultHolder6 = TaggedHolder.dnsLookup(1, dnsHost);
                        resultHolder6.title = "DNS A";
                        helper.addRequest(resultHolder6);
                        CheckResult resultHolder828 = TaggedHolder.dnsLookup(28, dnsHost);
                        resultHolder828.title = "DNS AAAA";
                        helper.addRequest(resultHolder828);
                        CheckResult resultHolder72 = TaggedHolder.dnsLookup(2, dnsHost);
                        resultHolder72.title = "DNS NS";
                        helper.addRequest(resultHolder72);
                        CheckResult resultHolderMx = TaggedHolder.dnsLookup(15, dnsHost);
                        resultHolderMx.title = "DNS MX";
                        helper.addRequest(resultHolderMx);
                    }
                    break;
                }
                case 1: {
                    CheckNode[] nodes = CheckNode.values();
                    Map<CheckNode, String> launchData = new HashMap<>();
                    // First pass only launches the remote checks, one per CheckNode, each limited
                    // to one node by max_nodes=1. The path is "check-" plus the lowercased
                    // constant name. Responses are kept by node for the second pass.
                    for (CheckNode node : nodes) {
                        // A cancellation while launching jumps out of the whole switch. It skips
                        // the wait and all result fetching and goes straight to the final flag
                        // check.
                        if (doneFlag.get()) {
                            break checks;
                        }
                        String checkNode = node.name().toLowerCase(Locale.ROOT);
                        UrlBuilder builder = new UrlBuilder();
                        builder.scheme("https");
                        builder.host("check-host.net");
                        String path = StringBuilderUtils.concat("check-", checkNode);
                        builder.push(path, 0, path.length(), false, false);
                        builder.addQueryParameter("host", host);
                        builder.addQueryParameter("max_nodes", "1");
                        UrlBuilderImpl url = builder.build();
                        String launchRequestResponse = AttestationHandler.fetch(url.url);
                        launchData.put(node, launchRequestResponse);
                    }
                    // Give the check nodes time to finish before fetching results
                    try {
                        // Fixed 10 s wait between launching and reading results. An interrupt cuts
                        // it short, and the code goes on with whatever partial results the service
                        // has.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                    for (CheckNode node : nodes) {
                        if (doneFlag.get()) {
                            break;
                        }
                        String launchResponse = launchData.get(node);
                        CheckResult checkResult = new CheckResult(2);
                        checkResult.title = node.name();
                        // Every row starts with the empty-result text and success false. The text
                        // is replaced only when at least one line was parsed.
                        String detailString = AutodafeBridge.instance().getString(R.string.app_emptyr);
                        boolean isSuccess = false;
                        // The parser is chosen by the ordinal of each CheckNode. Ordinal 0 reads
                        // ping-style arrays, 1 HTTP arrays, 2 TCP objects, 3 DNS record objects
                        // and 4 UDP objects. Reordering or inserting CheckNode constants pairs a
                        // remote result with the wrong parser, and a constant past ordinal 4 gets
                        // only the default detail.
                        switch (node.ordinal()) {
                            case 0: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = AttestationHandler.parseJson(launchResponse);
                                    // The result id is fetched only when "ok" is a positive
                                    // number. Otherwise the row keeps the empty-result text and
                                    // fails.
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = "https://check-host.net/check-result/" + requestUuid;
                                        String resultJson = AttestationHandler.fetch(resultUrl);
                                        JSONObject jsonResults = AttestationHandler.parseJson(resultJson);
                                        if (jsonResults != null) {
                                            JSONArray hostKeys = jsonResults.names();
                                            if (hostKeys != null) {
                                                boolean firstLine = true;
                                                // All result keys are read. An exception inside one
                                                // key skips only that key.
                                                for (int i = 0; i < hostKeys.length(); i++) {
                                                    try {
                                                        String key = hostKeys.optString(i);
                                                        JSONArray hostResults = jsonResults.optJSONArray(key);
                                                        if (hostResults != null) {
                                                            JSONArray tryResults = hostResults.optJSONArray(0);
                                                            if (tryResults != null) {
                                                                // At most the first three attempts per node are
                                                                // shown.
                                                                for (int j = 0; j < tryResults.length() && j < 3; j++) {
                                                                    JSONArray pingResult = tryResults.optJSONArray(j);
                                                                    if (pingResult != null) {
                                                                        String status = pingResult.optString(0);
                                                                        if ("OK".equals(status)) {
                                                                            isSuccess = true;
                                                                        }
                                                                        // Times arrive in seconds and are shown as
                                                                        // milliseconds with two decimals. For example,
                                                                        // 0.0421 becomes "42.10 ms / OK". A missing time is
                                                                        // NaN from optDouble and is shown as "-".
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
                                // Success needs at least one "OK" attempt and some text. An empty
                                // message always fails.
                                checkResult.success = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.detail = detailString;
                                break;
                            }
                            case 1: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = AttestationHandler.parseJson(launchResponse);
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = "https://check-host.net/check-result/" + requestUuid;
                                        String resultJson = AttestationHandler.fetch(resultUrl);
                                        JSONObject jsonResults = AttestationHandler.parseJson(resultJson);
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
                                                                JSONArray httpResult = hostResults.optJSONArray(j);
                                                                if (httpResult != null) {
                                                                    // Element 0 equal to 1 marks success and gives the
                                                                    // "+" prefix. A line reads like "[+] 153.20 ms /
                                                                    // message / status". Empty message and status are
                                                                    // kept as empty fields.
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
                                                                    time *= 1000.0;
                                                                    String timeStr = String.format(Locale.US, "%.2f", time);
                                                                    String locStr = firstLine ? "" : "\n";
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
                                checkResult.success = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.detail = detailString;
                                break;
                            }
                            case 2: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = AttestationHandler.parseJson(launchResponse);
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = "https://check-host.net/check-result/" + requestUuid;
                                        String resultJson = AttestationHandler.fetch(resultUrl);
                                        JSONObject jsonResults = AttestationHandler.parseJson(resultJson);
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
                                                                JSONObject tcpCheckData = hostResults.optJSONObject(j);
                                                                if (tcpCheckData != null) {
                                                                    // An entry with "time" is a success line. One with
                                                                    // only "error" prints the error text. One with
                                                                    // neither prints nothing but still ends firstLine,
                                                                    // so the next line begins with a newline.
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
                                checkResult.success = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.detail = detailString;
                                break;
                            }
                            case 3: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = AttestationHandler.parseJson(launchResponse);
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = "https://check-host.net/check-result/" + requestUuid;
                                        String resultJson = AttestationHandler.fetch(resultUrl);
                                        JSONObject jsonResults = AttestationHandler.parseJson(resultJson);
                                        if (jsonResults != null) {
                                            JSONArray hostKeys = jsonResults.names();
                                            if (hostKeys != null) {
                                                boolean firstLine = true;
                                                for (int i = 0; i < hostKeys.length(); i++) {
                                                    try {
                                                        String key = hostKeys.optString(i);
                                                        JSONArray hostResults = jsonResults.optJSONArray(key);
                                                        if (hostResults != null) {
                                                            // DNS entries are not capped at three. Each key
                                                            // becomes "KEY: " followed by each of its values and
                                                            // a newline, and the TTL follows the line.
                                                            for (int j = 0; j < hostResults.length(); j++) {
                                                                JSONObject dnsCheckData = hostResults.optJSONObject(j);
                                                                if (dnsCheckData != null) {
                                                                    JSONArray dnsRecords = dnsCheckData.names();
                                                                    if (dnsRecords != null) {
                                                                        StringBuilder line = new StringBuilder();
                                                                        int ttl = dnsCheckData.optInt("TTL");
                                                                        for (int k = 0; k < dnsRecords.length(); k++) {
                                                                            String record = dnsRecords.optString(k);
                                                                            JSONArray recordValues = dnsCheckData.optJSONArray(record);
                                                                            line.append(String.format(Locale.US, "%s: ", record));
                                                                            // Only a non-empty A or AAAA list counts as success.
                                                                            // NS, MX or other records alone leave the row
                                                                            // failed.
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
                                checkResult.success = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.detail = detailString;
                                break;
                            }
                            case 4: {
                                StringBuilder msg = new StringBuilder();
                                if (!TextUtils.isEmpty(launchResponse)) {
                                    JSONObject jsonData = AttestationHandler.parseJson(launchResponse);
                                    if (jsonData != null && jsonData.optInt("ok") > 0) {
                                        String requestUuid = jsonData.optString("request_id");
                                        String resultUrl = "https://check-host.net/check-result/" + requestUuid;
                                        String resultJson = AttestationHandler.fetch(resultUrl);
                                        JSONObject jsonResults = AttestationHandler.parseJson(resultJson);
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
                                                                    // A "timeout" key counts as success and shows "[+] N
                                                                    // s". An "error" key shows "[-] text". An entry with
                                                                    // neither adds nothing.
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
                                checkResult.success = isSuccess && !finalDetail.isEmpty();
                                if (!finalDetail.isEmpty()) {
                                    detailString = finalDetail;
                                }
                                checkResult.detail = detailString;
                                break;
                            }
                        }
                        // One row per node reached, including rows that failed or found nothing.
                        helper.addRequest(checkResult);
                    }
                    break;
                }
                // Mode 2 sends no max_nodes, so every available node runs the ping. Each node that
                // produced lines gets its own PING row.
                case 2: {
                    CheckResult pingCheckResult;
                    UrlBuilder builder = new UrlBuilder();
                    builder.scheme("https");
                    builder.host("check-host.net");
                    String path = StringBuilderUtils.concat("check-", "ping");
                    builder.push(path, 0, path.length(), false, false);
                    builder.addQueryParameter("host", host);
                    UrlBuilderImpl url = builder.build();
                    String pingRequestResponse = AttestationHandler.fetch(url.url);
                    // Give the check nodes time to finish before fetching results
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                    // A cancellation that arrives during the wait means mode 2 posts nothing at
                    // all, not even the placeholder.
                    if (!doneFlag.get()) {
                        String detailString = AutodafeBridge.instance().getString(R.string.app_emptyr);
                        pingCheckResult = new CheckResult(3);
                        pingCheckResult.title = "PING";
                        pingCheckResult.detail = detailString;
                        pingCheckResult.success = false;
                        if (!TextUtils.isEmpty(pingRequestResponse)) {
                            JSONObject jsonData = AttestationHandler.parseJson(pingRequestResponse);
                            if (jsonData != null && jsonData.optInt("ok") > 0) {
                                // Node locations come from the launch response. Elements 1 and 2
                                // of each node entry form "name (code)". "N/A" is used when the
                                // entry is absent.
                                JSONObject jsonNodes = jsonData.optJSONObject("nodes");
                                String requestUuid = jsonData.optString("request_id");
                                String resultUrl = "https://check-host.net/check-result/" + requestUuid;
                                String pingResultRes = AttestationHandler.fetch(resultUrl);
                                JSONObject jsonResults = AttestationHandler.parseJson(pingResultRes);
                                if (jsonResults != null) {
                                    JSONArray nodeKeys = jsonResults.names();
                                    int postedCount = 0;
                                    for (int i = 0; nodeKeys != null && i < nodeKeys.length(); i++) {
                                        try {
                                            String nodeKey = nodeKeys.optString(i);
                                            JSONArray nodeResults = jsonResults.optJSONArray(nodeKey);
                                            if (nodeResults != null) {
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
                                                            // Status matching here ignores case, unlike mode 1.
                                                            // A null attempt entry is shown as the error text,
                                                            // not skipped.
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
                                                        pingCheckResult = new CheckResult(3);
                                                        pingCheckResult.title = "PING";
                                                        pingCheckResult.success = isHostSuccess;
                                                        detailString = msg.toString();
                                                        pingCheckResult.detail = String.format(Locale.US, "%s\n%s", nodeLocName, detailString);
                                                        helper.addRequest(pingCheckResult);
                                                        postedCount++;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // The placeholder row, which carries the empty-result text and
                                    // success false, is posted only when no node produced a line.
                                    // It is also posted when any earlier stage failed. Unless
                                    // cancellation happened during the wait, mode 2 always shows
                                    // at least one PING row.
                                    if (postedCount <= 0) {
                                        helper.addRequest(pingCheckResult);
                                    }
                                } else {
                                    helper.addRequest(pingCheckResult);
                                }
                            } else {
                                helper.addRequest(pingCheckResult);
                            }
                        } else {
                            helper.addRequest(pingCheckResult);
                        }
                    }
                    break;
                }
            }
            // Only the party that first flips the flag to true refreshes the fragment. If the flag
            // was already set elsewhere, for instance by cancellation, no refresh happens here. A
            // finished scan therefore refreshes at most once.
            if (doneFlag.compareAndSet(false, true)) {
                ((ReachabilityFragment) bindingHolder.secondary).refreshResults();
            }
        }
    }

    public Object target;

    public int code;

    public Object extra;

    public final Object payload;

    public final byte kind;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AETextView textView = ((EditorHolder) payload).textView;
                MatchBatch ret = null;
                try {
                    SyntaxEngine engine = textView.syntaxEngine;
                    CharSequence text = (CharSequence) target;
                    TextRange range = (TextRange) extra;
                    // This local kind shadows the field. It is the code passed through to
                    // MatchBatch, not the task kind.
                    int kind = code;
                    TaggedHolder2 highlighterHolder = (TaggedHolder2) engine.matcher;
                    if (text != null && highlighterHolder != null) {
                        // Matching runs only when the text is non-null, a matcher exists and the
                        // range fits the text length. In every other case, and when matching
                        // throws, a null batch is still posted, so the view is always answered.
                        if (range.fits(text.length())) {
                            try {
                                CharSequence chunk = text.subSequence(range.start, range.end);
                                ArrayList matches = highlighterHolder.findMatches((String) engine.pattern, chunk.toString());
                                ret = new MatchBatch(matches, range, kind, (byte) 7);
                            } catch (Exception e) {
                            }
                        }
                    }
                    textView.handler.post(new TaskRunnable3((byte) 1, this, ret, false));
                } catch (Exception e) {
                    // If reading the engine fails, a different runnable is posted instead of the
                    // result.
                    textView.handler.post(new TaggedRunnable(this, (byte) 0));
                }
                return;
            }
            case 1: {
                EmulatorView emulator = (EmulatorView) payload;
                if (!((Scroller) target).isFinished() && emulator.isMouseTrackingActive()) {
                    boolean more = ((Scroller) target).computeScrollOffset();
                    int newY = ((Scroller) target).getCurrY();
                    // code holds the last Y already reported to the terminal. One event is sent
                    // per unit of movement. For example, code 3 and newY 5 send two events with 65
                    // and leave code at 5; newY 1 from there sends four events with 64.
                    while (code < newY) {
                        emulator.sendMouseEventCode((MotionEvent) extra, 65);
                        code++;
                    }
                    while (code > newY) {
                        emulator.sendMouseEventCode((MotionEvent) extra, 64);
                        code--;
                    }
                    // The task reposts itself on the view until the scroller runs out or mouse
                    // tracking stops. Each frame therefore delivers only the movement since the
                    // previous frame.
                    if (more) {
                        emulator.post(this);
                    }
                }
                return;
            }
            case 2: {
                runHostCheck();
                return;
            }
            case 3: {
                ConcurrentHashMap requestMap =
                        ((PendingRegistry) ((ResponderHolder) target).registry).pending;
                String pkg = (String) extra;
                // Removing the entry before delivering means each pending request for a package is
                // answered at most once. A second task for the same package finds nothing and
                // returns.
                PendingRequest pending = (PendingRequest) requestMap.remove(pkg);
                if (pending == null) {
                    return;
                }
                String json = (String) payload;
                int errorCode = code;
                Bundle result = new Bundle();
                result.putString("targetPackage", pkg);
                result.putInt("errorCode", errorCode);
                result.putString("errorMessage", json);
                pending.listener.deliver(result);
                return;
            }
            case 4: {
                HashMap<String, String> info = new HashMap<>();
                info.put("event", "precacheComplete");
                info.put("src", (String) target);
                info.put("cachedSrc", (String) extra);
                // The byte count is passed as decimal text, because the map holds only strings.
                info.put("totalBytes", Integer.toString(code));
                ((PrecacheListener) payload).onPrecacheComplete(info);
                return;
            }
            case 5: {
                ItemRenderer renderer = (ItemRenderer) target;
                View view = (View) extra;
                RenderState item = (RenderState) payload;
                // The position is stored one higher than the rendered index, so code 1 renders
                // position 0.
                int visiblePosition = code - 1;
                renderer.renderItem(view, item, visiblePosition);
                return;
            }
            case 6: {
                CallbackHolder holder = (CallbackHolder) target;
                int status = code;
                Exception error = (Exception) extra;
                byte[] body = (byte[]) payload;
                ((ResponseSink) holder.sink).onResponse(status, error, body);
                return;
            }
            // Covers kind 7 and any unlisted kind. The casts assume the service constructor was
            // used.
            default: {
                ServiceHolder holder = (ServiceHolder) target;
                int startId = code;
                LogHolder tag = (LogHolder) extra;
                Intent intent = (Intent) payload;
                Service service = (Service) holder.service;
                WakefulService wrapper = (WakefulService) service;
                // stopSelfResult is true only when startId is the most recent start of the
                // service. Only in that case is completion logged and the wakeful intent released.
                // Earlier start ids return without doing either.
                if (wrapper.stopSelfResult(startId)) {
                    tag.channel.logWithArg(startId, "Local AppMeasurementService processed last upload request. StartId");
                    MeasurementFactory measurementFactory = MeasurementFactory.create(service, null, null, null);
                    LogHolder logCopy = measurementFactory.logHolder;
                    MeasurementFactory.ensureInitialized(logCopy);
                    logCopy.channel.log("Completed wakeful intent.");
                    wrapper.completeWakefulIntent(intent);
                }
                return;
            }
        }
    }

    /**
     * Builds a kind-6 task. run() hands the status, the error (which may be null) and the body
     * straight to the sink.
     */
    public HostCheckTask(CallbackHolder aiForm, int actionIndex, Exception error, byte[] imageBytes, Map aiImage) {
        this.kind = (byte) 6;
        this.target = aiForm;
        this.code = actionIndex;
        this.extra = error;
        this.payload = imageBytes;
    }

    /**
     * General constructor. The caller's kind must match the types placed in each field.
     */
    public HostCheckTask(byte kind, int code, Object payload, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.code = code;
        this.payload = payload;
    }

    /**
     * Kind 3. The error message is kept in payload and the package in extra, which is the reverse
     * of how some other kinds use those fields.
     */
    public HostCheckTask(ResponderHolder target, String callingPackage, int errorCode, String errorMessage) {
        this.kind = (byte) 3;
        this.target = target;
        this.extra = callingPackage;
        this.code = errorCode;
        this.payload = errorMessage;
    }

    public HostCheckTask(ServiceHolder target, int startId, LogHolder tag, Intent intent) {
        this.kind = (byte) 7;
        this.target = target;
        this.code = startId;
        this.extra = tag;
        this.payload = intent;
    }

    public HostCheckTask(ItemRenderer renderer, View view, RenderState item, int visiblePosition) {
        this.kind = (byte) 5;
        this.target = renderer;
        this.extra = view;
        this.payload = item;
        this.code = visiblePosition;
    }

    /**
     * Only the view is stored. target (the Scroller) and extra (the MotionEvent) must be assigned
     * before this task is posted, since run() casts and uses both. code starts at 0 as the
     * reference Y.
     */
    public HostCheckTask(EmulatorView emulatorView) {
        this.kind = (byte) 1;
        this.payload = emulatorView;
    }
}
