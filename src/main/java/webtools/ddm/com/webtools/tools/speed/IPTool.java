/*
 * Looks up the device's approximate latitude and longitude from its public IP address by asking a
 * JSON web service, and asks a second service when the first gives no usable answer. getIpInfo
 * drives the work: getJSON makes a blocking HTTP GET and returns the body text or null,
 * getJSONObject turns that text into a JSONObject or null, and the coordinates are copied as
 * strings into an Info. A failure at any step leaves the defaults "0.0" in place.
 */
package webtools.ddm.com.webtools.tools.speed;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import webtools.ddm.com.webtools.utils.Utils;

@Deprecated
public class IPTool {
    /**
     * Sent as the Authorization header value, and only on requests to the primary service.
     */
    private final String  IPTOOLS_API_KEY = "YOUR_IPTOOLS_API_KEY";
    private final String  IPTOOLS_INFO = "https://iptools.su/api/v1/info";
    private final String  IP_ALT_INFO = "https://freegeoip.net/json";

    /**
     * Key of the boolean flag that must be true in the primary reply before its coordinates are
     * used.
     */
    private final String  IPTOOLS_API_OK = "ok";
    private final String  IPTOOLS_API_LAT = "latitude";
    private final String  IPTOOLS_API_LONG = "longitude";

    private final String  IPTOOLS_ALT_LAT = "latitude";
    private final String  IPTOOLS_ALT_LONG = "longitude";

    @Deprecated
    public class Info {
        public String lat = "0.0";
        public String lng= "0.0";
    }

    private final String USER_AGENT = Utils.format("Web Tools Android Client %s", Utils.getAppVer());

    /**
     * When l is false, the user-agent and authorization headers are added; the fallback call
     * passes true and sends neither. execute() blocks the calling thread until the reply arrives,
     * and any exception, network errors included, turns into null.
     */
    private String getJSON (String url, boolean l)
    {
        try {

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            final OkHttpClient okHttpClient = builder.build();
            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            if(!l) {
                requestBuilder.addHeader("User-Agent", USER_AGENT);
                requestBuilder.addHeader("Authorization", IPTOOLS_API_KEY);
            }
            final Response serverResponse = okHttpClient.newCall(requestBuilder.build()).execute();
            final ResponseBody responseBody = serverResponse.body();
            return  (responseBody!=null)?responseBody.string():null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for null or empty text and for text that does not parse as a JSON object.
     */
    private JSONObject getJSONObject (String res)
    {
        if (!TextUtils.isEmpty(res))
        {
            try {
                return new JSONObject(res);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public Info getIpInfo()
    {
        final Info info = new Info();

        final JSONObject resp =  getJSONObject(getJSON(IPTOOLS_INFO, false));
        // optBoolean gives false when the flag is missing, so a reply without it goes to the
        // fallback service.
        if ((resp != null) && resp.optBoolean(IPTOOLS_API_OK))
        {
            // optString gives "" for a missing key, so a successful reply that lacks coordinates
            // replaces the "0.0" defaults with empty strings.
            info.lat = resp.optString(IPTOOLS_API_LAT);
            info.lng = resp.optString(IPTOOLS_API_LONG);
        } else {
            final JSONObject latLng= getJSONObject(getJSON(IP_ALT_INFO, true));
            if (latLng!= null) {
                info.lat = latLng.optString(IPTOOLS_ALT_LAT);
                info.lng = latLng.optString(IPTOOLS_ALT_LONG);
            }
        }
        return info;
    }
}
