package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Target of a local reachability scan (URL, host and port), plus the network calls the scan makes:
 * the HTTP status request and the remote check API (check-host.net by default). The API address
 * is read from the setting "check_host_url" (default preferences) or the system property of the
 * same name, so it can be pointed at another server; without either it stays check-host.net.
 * Likewise "reach_dns_server" names the DNS server of the DNS checks.
 */
public final class HostTarget {
    public static final String DEFAULT_API_URL = "https://check-host.net/";
    public static final String API_URL_KEY = "check_host_url";
    /** Setting of the DNS server the DNS checks ask (default: the network's own). */
    public static final String DNS_SERVER_KEY = "reach_dns_server";

    public String url;
    public String host;
    public int port;

    /**
     * Sends a GET to url, following redirects, like the older SimplePing.getHTTPResponse. Returns
     * null on any failure; the caller closes the response.
     */
    public static Response open(String url, Map<String, String> headers) {
        try {
            OkHttpClient.Builder fetch = new OkHttpClient().newBuilder();
            fetch.followRedirects(true);
            fetch.followSslRedirects(true);
            fetch.connectTimeout(5000, TimeUnit.MILLISECONDS);
            Request.Builder request = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.addHeader(header.getKey(), header.getValue());
                }
            }
            return fetch.build().newCall(request.build()).execute();
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * A network setting of the scan: the value in the default preferences, else the system
     * property of the same name, else null.
     */
    public static String setting(String key) {
        String value = null;
        try {
            value = Prefs.getString(key, null);
        } catch (Throwable ignore) {
        }
        if (TextUtils.isEmpty(value)) {
            value = System.getProperty(key);
        }
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * The remote check API root: the setting, else check-host.net.
     */
    public static HttpUrl apiBase() {
        String url = setting(API_URL_KEY);
        HttpUrl parsed = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        return parsed != null ? parsed : HttpUrl.get(DEFAULT_API_URL);
    }

    public static String resultUrl(String requestId) {
        return apiBase().newBuilder().addPathSegment("check-result").addPathSegment(requestId).build().toString();
    }

    /**
     * GETs url asking for JSON and returns the body text, or null on any failure. Only the body is
     * checked, not the status code, like the older RemotePing.getJSON.
     */
    public static String fetch(String url) {
        try {
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request request = new Request.Builder().url(url).addHeader("Accept", "application/json").build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (body != null) {
                    return body.string();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Null and "" both give null, as does text that is not a JSON object.
     */
    public static JSONObject parseJson(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignore) {
            }
        }
        return null;
    }
}
