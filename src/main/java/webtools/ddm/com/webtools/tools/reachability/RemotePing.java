/*
 * Checks whether a host is reachable by asking the check-host.net web service to probe it, in two
 * blocking phases: first a check request that returns a request id, then, after a fixed sleep, a
 * fetch of the results for that id. pingAll sends one request per check type limited to one node,
 * sleeps once for 7 seconds, then parses each response and reports one ReachData per type through
 * the task callback. pingWorld sends a single ping request with no node limit, sleeps 10 seconds,
 * and reports one ReachData per probe row of each node. Every parser shares the same steps: the
 * "ok" flag must be above zero, the request id builds RESULT_URL, and the result object is walked
 * node by node. They differ only in how a node's entries are read. The calling thread is blocked
 * for the sleep plus every network round trip.
 */
package webtools.ddm.com.webtools.tools.reachability;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.belromex.autodafe.AutodafeBridge;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.utils.TaskInterface;
import webtools.ddm.com.webtools.utils.Utils;

// Host reachability checks (ping, HTTP, TCP, DNS, UDP) via the check-host.net service
@SuppressWarnings("WeakerAccess")
public class RemotePing {

    /**
     * Inserted verbatim into every check URL as the host query parameter.
     */
    private final String host;

    /**
     * The %s is replaced by the request id from the first-phase response to fetch that check's
     * results.
     */
    private final String RESULT_URL = "https://check-host.net/check-result/%s";

    /**
     * Key of the request id in the first-phase response; its value feeds RESULT_URL.
     */
    private final String JSON_ID = "request_id";

    /**
     * Key of the success flag in the first-phase response; parsers go on only when it reads as an
     * int above zero.
     */
    private final String JSON_OK = "ok";

    /**
     * Each name, lowercased, forms the endpoint path, e.g. TCP gives "check-tcp". The name itself
     * also becomes the ReachData title.
     */
    public enum CheckType {
        PING, HTTP, TCP, DNS, UDP
    }

    public RemotePing(String host) {
        this.host = host;
    }

    /**
     * Sleeps whole seconds, so delay(7) waits 7000 ms. An interrupt is swallowed, so an
     * interrupted wait simply ends early and the result fetch still runs.
     */
    private void delay(int sec) {
        try {
            Thread.sleep(sec * 1000L);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Performs one synchronous GET and returns the whole body as text, or null when any exception
     * occurs or there is no body. The HTTP status code is not checked, so a non-2xx body is
     * returned like any other and is only rejected later if it fails to parse as a JSON object.
     */
    private String getJSON(String url) {
        try {
            // A fresh client with default settings is built on every call, so timeouts are
            // OkHttp's defaults.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.addHeader("Accept", "application/json");
            Request request = builder.build();
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();

            ResponseBody body = response.body();
            if (body != null) return body.string();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Folds null text, empty text and malformed JSON into a single null, so callers need one
     * check.
     */
    private JSONObject getJSONObject(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignore) {
            }
        }
        return null;
    }

    /**
     * Reads DNS results in which each node maps to an array of objects, and each object maps
     * record type names to arrays of strings plus a numeric "TTL". Each object becomes one "name:
     * value\n" block per key, in the order names() returns them, followed by a space and the TTL.
     * Unlike the other parsers, every entry of every node is read, with no cap of three.
     */
    private String parseDNSResponse(String data) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            JSONObject jObjResponse = getJSONObject(data);
            if (jObjResponse != null) {
                // optInt yields 0 for a missing or non-numeric flag, so such a response is treated
                // as a failed request and returns empty text.
                int isOk = jObjResponse.optInt(JSON_OK);
                if (isOk > 0) {
                    String reqId = jObjResponse.optString(JSON_ID);
                    String reqData = getJSON(Utils.format(RESULT_URL, reqId));
                    JSONObject jObjData = getJSONObject(reqData);
                    if (jObjData != null) {
                        try {
                            JSONArray jArrKeys = jObjData.names();
                            // A result with no keys returns empty text, which pingAllResult
                            // reports as a failure.
                            if (jArrKeys == null) return sb.toString();
                            String delim = "";
                            for (int i = 0; i < jArrKeys.length(); ++i) {
                                try {
                                    String keyS = jArrKeys.optString(i);
                                    JSONArray jArrMain = jObjData.optJSONArray(keyS);
                                    // A node whose value is not an array is skipped, so the other
                                    // nodes are still read.
                                    if (jArrMain == null) continue;
                                    for (int k = 0; k < jArrMain.length(); ++k) {
                                        try {
                                            JSONObject jObjMain = jArrMain.optJSONObject(k);
                                            if (jObjMain == null) continue;
                                            JSONArray jArrData = jObjMain.names();
                                            if (jArrData == null) continue;
                                            StringBuilder sbInt = new StringBuilder();
                                            // A missing TTL reads as 0. The TTL key itself later
                                            // gets only its "TTL: " label, because optJSONArray
                                            // returns null for a number, and its value is appended
                                            // once after all keys.
                                            int ttl = jObjMain.optInt("TTL");
                                            for (int n = 0; n < jArrData.length(); ++n) {
                                                String key = jArrData.optString(n);
                                                JSONArray value = jObjMain.optJSONArray(key);
                                                sbInt.append(Utils.format("%s: ", key));
                                                if (value != null) {
                                                    for (int c = 0; c < value.length(); ++c) {
                                                        String ip = value.optString(c);
                                                        sbInt.append(ip);
                                                        sbInt.append("\n");
                                                    }
                                                }
                                            }
                                            // delim is empty for the first entry and a newline
                                            // afterwards, so entries are separated by one newline
                                            // with none leading.
                                            sb.append(Utils.format("%s%s %d", delim, sbInt.toString(), ttl));
                                            delim = "\n";
                                        } catch (Exception ignored) {
                                            // A failure on one entry stops the rest of that node's
                                            // entries, while later nodes are still read.
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads HTTP results in which each node holds rows shaped like [online flag, seconds, status
     * text, address]. Each row becomes "[+|-] ms / status / address". For example, [1, 0.153,
     * "OK", addr] gives "[+] 153.00 ms / OK / addr".
     */
    private String parseHTTPResponse(String data) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            JSONObject jObjResponse = getJSONObject(data);
            if (jObjResponse != null) {
                int isOk = jObjResponse.optInt(JSON_OK);
                if (isOk > 0) {
                    String reqId = jObjResponse.optString(JSON_ID);
                    String reqData = getJSON(Utils.format(RESULT_URL, reqId));
                    JSONObject jObjData = getJSONObject(reqData);
                    if (jObjData != null) {
                        try {
                            JSONArray jArrKeys = jObjData.names();
                            if (jArrKeys == null) return sb.toString();
                            String delim = "";
                            for (int i = 0; i < jArrKeys.length(); ++i) {
                                try {
                                    String keyS = jArrKeys.optString(i);
                                    JSONArray jArrMain = jObjData.optJSONArray(keyS);
                                    if (jArrMain == null) continue;
                                    // At most the first three rows of each node are read.
                                    for (int k = 0; k < jArrMain.length() && k < 3; ++k) {
                                        try {
                                            JSONArray jArrData = jArrMain.optJSONArray(k);
                                            if (jArrData == null) continue;
                                            int online = jArrData.optInt(0);
                                            double time = jArrData.optDouble(1);
                                            String status = jArrData.optString(2);
                                            String ip = jArrData.optString(3);
                                            // Only a flag equal to 1 counts as online. A missing
                                            // flag reads as 0 and shows "-".
                                            boolean inis = online == 1;
                                            sb.append(Utils.format("%s[%s] %s ms / %s / %s", delim,
                                                    inis ? "+" : "-",
                                                    Utils.format("%.2f", time * 1000), //sec to ms
                                                    TextUtils.isEmpty(status) ? "" : status,
                                                    TextUtils.isEmpty(ip) ? "" : ip
                                            ));
                                            delim = "\n";
                                        } catch (Exception ignored) {
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads ping results in which each node's value is an array whose first element holds the
     * probe rows, each starting [status, seconds]. For example, ["OK", 0.0421] becomes "42.10 ms /
     * OK". Up to three probes per node are printed, one per line.
     */
    private String parsePingResponse(String data) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            JSONObject jObjResponse = getJSONObject(data);
            if (jObjResponse != null) {
                int isOk = jObjResponse.optInt(JSON_OK);
                if (isOk > 0) {
                    String reqId = jObjResponse.optString(JSON_ID);
                    String reqData = getJSON(Utils.format(RESULT_URL, reqId));
                    JSONObject jObjData = getJSONObject(reqData);
                    if (jObjData != null) {
                        try {
                            JSONArray jArrKeys = jObjData.names();
                            if (jArrKeys == null) return sb.toString();
                            String delim = "";
                            for (int i = 0; i < jArrKeys.length(); ++i) {
                                try {
                                    String keyS = jArrKeys.optString(i);
                                    JSONArray jArrMain = jObjData.optJSONArray(keyS);
                                    if (jArrMain == null) continue;
                                    // Only the first element of the node's array is read, and any
                                    // further elements are ignored.
                                    JSONArray data0 = jArrMain.optJSONArray(0);
                                    if (data0 == null) continue;
                                    for (int k = 0; k < data0.length() && k < 3; ++k) {
                                        try {
                                            JSONArray jArrData = data0.optJSONArray(k);
                                            if (jArrData == null) continue;
                                            String status = jArrData.optString(0);
                                            double time = jArrData.optDouble(1);
                                            sb.append(Utils.format("%s%s ms / %s", delim,
                                                    Utils.format("%.2f", time * 1000), //sec to ms
                                                    status
                                            ));
                                            delim = "\n";
                                        } catch (Exception ignored) {
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads TCP results in which each node holds up to three objects carrying either "time" in
     * seconds or "error". When both keys are present, time wins. For example, {"time": 0.012}
     * gives "12.00 ms", while an error object prints its message as is.
     */
    private String parseTCPResponse(String data) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            JSONObject jObjResponse = getJSONObject(data);
            if (jObjResponse != null) {
                int isOk = jObjResponse.optInt(JSON_OK);
                if (isOk > 0) {
                    String reqId = jObjResponse.optString(JSON_ID);
                    String reqData = getJSON(Utils.format(RESULT_URL, reqId));
                    JSONObject jObjData = getJSONObject(reqData);
                    if (jObjData != null) {
                        try {
                            JSONArray jArrKeys = jObjData.names();
                            if (jArrKeys == null) return sb.toString();
                            String delim = "";
                            for (int i = 0; i < jArrKeys.length(); ++i) {
                                try {
                                    String keyS = jArrKeys.optString(i);
                                    JSONArray jArrMain = jObjData.optJSONArray(keyS);
                                    if (jArrMain == null) continue;
                                    for (int k = 0; k < jArrMain.length() && k < 3; ++k) {
                                        try {
                                            JSONObject jObjItem = jArrMain.optJSONObject(k);
                                            if (jObjItem == null) continue;
                                            if (jObjItem.has("time")) {
                                                double time = jObjItem.optDouble("time");
                                                sb.append(Utils.format("%s%s ms", delim,
                                                        Utils.format("%.2f", time * 1000) //sec to ms
                                                ));
                                            } else if (jObjItem.has("error")) {
                                                String err = jObjItem.optString("error");
                                                sb.append(Utils.format("%s%s", delim, err));
                                            }
                                            // This runs even when an item has neither key, so that
                                            // item adds no text but the next one still starts on a
                                            // new line.
                                            delim = "\n";
                                        } catch (Exception ignored) {
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads UDP results in which each node holds up to three objects carrying either "timeout" or
     * "error". A timeout is shown as a success with whole seconds, e.g. {"timeout": 5} gives "[+]
     * 5 s", and an error as "[-] message". Because optInt truncates, a fractional timeout of 0.5
     * prints as 0.
     */
    private String parseUDPResponse(String data) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data)) {
            JSONObject jObjResponse = getJSONObject(data);
            if (jObjResponse != null) {
                int isOk = jObjResponse.optInt(JSON_OK);
                if (isOk > 0) {
                    String reqId = jObjResponse.optString(JSON_ID);
                    String reqData = getJSON(Utils.format(RESULT_URL, reqId));
                    JSONObject jObjData = getJSONObject(reqData);
                    if (jObjData != null) {
                        try {
                            JSONArray jArrKeys = jObjData.names();
                            if (jArrKeys == null) return sb.toString();
                            String delim = "";
                            for (int i = 0; i < jArrKeys.length(); ++i) {
                                try {
                                    String keyS = jArrKeys.optString(i);
                                    JSONArray jArrMain = jObjData.optJSONArray(keyS);
                                    if (jArrMain == null) continue;
                                    for (int k = 0; k < jArrMain.length() && k < 3; ++k) {
                                        try {
                                            JSONObject jObjItem = jArrMain.optJSONObject(k);
                                            if (jObjItem == null) continue;
                                            if (jObjItem.has("timeout")) {
                                                int timeout = jObjItem.optInt("timeout");
                                                sb.append(Utils.format("%s[+] %d s", delim, timeout));
                                            } else if (jObjItem.has("error")) {
                                                String err = jObjItem.optString("error");
                                                sb.append(Utils.format("%s[-] %s", delim, err));
                                            }
                                            delim = "\n";
                                        } catch (Exception ignored) {
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Picks the parser for the check type. That parser performs the second-phase network fetch
     * itself, so this call blocks. Non-empty text marks the ReachData ok with that text. Empty
     * text, which also covers a null first-phase response, marks it not ok with the localized
     * empty-result string.
     */
    private ReachData pingAllResult(CheckType ctype, String data) {
        ReachData result = new ReachData(ReachTool.Mode.REACH_REMOTE);
        result.setTitle(ctype.name());
        // The fallback text is the app_emptyr string resource obtained through AutodafeBridge.
        String empty = AutodafeBridge.instance().getString(R.string.app_emptyr);
        switch (ctype) {
            case PING: {
                String pingRes = parsePingResponse(data);
                if (!TextUtils.isEmpty(pingRes)) {
                    result.setOk(true);
                    result.setResult(pingRes);
                } else {
                    result.setOk(false);
                    result.setResult(empty);
                }
            }
            break;
            case HTTP: {
                String httpRes = parseHTTPResponse(data);
                if (!TextUtils.isEmpty(httpRes)) {
                    result.setOk(true);
                    result.setResult(httpRes);
                } else {
                    result.setOk(false);
                    result.setResult(empty);
                }
            }
            break;
            case TCP: {
                String tcpRes = parseTCPResponse(data);
                if (!TextUtils.isEmpty(tcpRes)) {
                    result.setOk(true);
                    result.setResult(tcpRes);
                } else {
                    result.setOk(false);
                    result.setResult(empty);
                }
            }
            break;
            case DNS: {
                String dnsRes = parseDNSResponse(data);
                if (!TextUtils.isEmpty(dnsRes)) {
                    result.setOk(true);
                    result.setResult(dnsRes);
                } else {
                    result.setOk(false);
                    result.setResult(empty);
                }
            }
            break;
            case UDP: {
                String udpRes = parseUDPResponse(data);
                if (!TextUtils.isEmpty(udpRes)) {
                    result.setOk(true);
                    result.setResult(udpRes);
                } else {
                    result.setOk(false);
                    result.setResult(empty);
                }
            }
            break;
        }
        return result;
    }

    /**
     * Turns a worldwide ping into one update per probe row of each node. Each node's label comes
     * from the "nodes" object of the first-phase response, as elements 1 and 2 in the form "a
     * (b)", or "N/A" when that is absent. Rows accumulate, so a node with probes OK 0.01 and OK
     * 0.02 sends "label\n10.00 ms / OK" and then "label\n10.00 ms / OK\n20.00 ms / OK". A
     * placeholder result marked not ok is prepared for when no row gets sent.
     */
    private void pingWorldResult(String data, TaskInterface<ReachData> task) {
        String empty = AutodafeBridge.instance().getString(R.string.app_emptyr);
        ReachData main = new ReachData(ReachTool.Mode.REACH_WORLD);
        main.setTitle(CheckType.PING.name());
        main.setResult(empty);
        main.setOk(false);
        // Records whether any per-node update went out, which decides whether the placeholder is
        // sent.
        boolean sent = false;
        if (!TextUtils.isEmpty(data)) {
            JSONObject jObjResponse = getJSONObject(data);
            if (jObjResponse != null) {
                int isOk = jObjResponse.optInt(JSON_OK);
                if (isOk > 0) {
                    // Node descriptions come from the first-phase response, not from the result
                    // fetch, which is why both objects are kept.
                    JSONObject jObjNodes = jObjResponse.optJSONObject("nodes");
                    String reqId = jObjResponse.optString(JSON_ID);
                    String reqData = getJSON(Utils.format(RESULT_URL, reqId));
                    JSONObject jObjData = getJSONObject(reqData);
                    if (jObjData != null) {
                        try {
                            JSONArray jArrKeys = jObjData.names();
                            // When the result object has no keys, the method returns without
                            // sending any update, not even the placeholder.
                            if (jArrKeys == null) return;
                            for (int i = 0; i < jArrKeys.length(); ++i) {
                                try {
                                    String keyS = jArrKeys.optString(i);
                                    JSONArray jArrMain = jObjData.optJSONArray(keyS);
                                    if (jArrMain == null) continue;
                                    JSONArray data0 = jArrMain.optJSONArray(0);
                                    if (data0 == null) continue;
                                    // These are reset per node, so each node's text and ok count
                                    // are independent of the others.
                                    int allok = 0;
                                    String data_delim = "";
                                    String data_main = "";
                                    for (int k = 0; k < data0.length() && k < 3; ++k) {
                                        try {
                                            String country = "N/A";
                                            if (jObjNodes != null) {
                                                JSONArray jArrNodeData = jObjNodes.optJSONArray(keyS);
                                                if (jArrNodeData != null) {
                                                    country = Utils.format("%s (%s)", jArrNodeData.optString(1), jArrNodeData.optString(2));
                                                }
                                            }
                                            JSONArray jArrData = data0.optJSONArray(k);
                                            ReachData remote = new ReachData(ReachTool.Mode.REACH_WORLD);
                                            remote.setTitle(CheckType.PING.name());
                                            if (jArrData != null) {
                                                String status = jArrData.optString(0);
                                                double time = jArrData.optDouble(1);
                                                // optString gives an empty string for a missing
                                                // status, so the comparison runs without a null
                                                // check. Any case of "OK" counts.
                                                if (status.equalsIgnoreCase("OK")) allok++;
                                                data_main += Utils.format("%s%s ms / %s", data_delim,
                                                        Utils.format("%.2f", time * 1000), //sec to ms
                                                        status
                                                );
                                            } else {
                                                // A row that is not an array is shown as the
                                                // localized error string, and an update is still
                                                // sent for it.
                                                data_main += Utils.format("%s%s", data_delim, AutodafeBridge.instance().getString(R.string.app_error));
                                            }
                                            data_delim = "\n";
                                            // The node is marked ok as soon as any probe so far
                                            // has reported OK, so the state in its later updates
                                            // can only move from not ok to ok.
                                            remote.setOk(allok >= 1);
                                            remote.setResult(Utils.format("%s\n%s", country, data_main));
                                            task.onTaskUpdate(remote);
                                            sent = true;
                                        } catch (Exception ignored) {
                                            // A failure on one row stops that node's remaining
                                            // rows, and the next node is still processed.
                                            break;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // Once the result JSON parses, the placeholder "main" is sent only when
                        // no node row was produced; it is also sent when an earlier step fails.
                        if (sent) return;
                    }
                }
            }
        }
        // Reached when the first-phase text is empty or not JSON, when the flag is not above zero,
        // or when the result fetch does not parse. Reporting a not-ok placeholder means the caller
        // always gets at least one update on these paths.
        task.onTaskUpdate(main);
    }

    // Ping/TCP/HTTP/DNS/UDP - waits 7 sec for results
    public void pingAll(TaskInterface<ReachData> task, CheckType... ctype) {
        // Holds each type's first-phase response text. If a type appears twice in ctype, the
        // second put overwrites the first, and that type is reported twice from the last response.
        HashMap<CheckType, String> result_part = new HashMap<>();
        //1-st - get ids
        for (CheckType type : ctype) {
            // max_nodes=1 asks for a single probing node per check. Lowercasing with
            // Locale.ENGLISH keeps the path stable on devices whose default locale changes letter
            // case, such as Turkish. A failed request stores null, which the parser later turns
            // into the empty-result report.
            String dataPart = getJSON(Utils.format("https://check-host.net/check-%s?host=%s&max_nodes=1", type.name().toLowerCase(Locale.ENGLISH), host));
            result_part.put(type, dataPart);
        }
        // One shared wait covers all requested types, so the whole run sleeps 7 seconds once
        // rather than once per type. Results fetched too early may come back incomplete.
        delay(7);
        //2-nd, get data
        for (CheckType type : ctype) {
            // Reports go out in ctype order, and each one does its own blocking result fetch
            // before its update is sent.
            task.onTaskUpdate(pingAllResult(type, result_part.get(type)));
        }
    }

    // world - waits 10 sec for results
    public void pingWorld(TaskInterface<ReachData> task) {
        //1-st - get ids
        String data = getJSON(Utils.format("https://check-host.net/check-%s?host=%s", "ping", host));
        // The worldwide check has no node limit and waits longer before the single result fetch in
        // pingWorldResult.
        delay(10);
        //2-nd, get data
        pingWorldResult(data, task);
    }
}
