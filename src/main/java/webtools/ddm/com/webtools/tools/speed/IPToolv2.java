/*
 * Finds approximate latitude and longitude for the device's public IP, first from a JSON service
 * and, if that fails, from a service that answers in XML. getResponse fetches a body as text,
 * getJSONObject parses the JSON, and getIpInfo either reads the numeric fields or walks the XML
 * with a pull parser. Coordinates are stored as doubles in an Info whose fields stay 0.0 when
 * nothing is found. Both requests are blocking HTTP calls.
 */
package webtools.ddm.com.webtools.tools.speed;

import android.text.TextUtils;

import java.io.StringReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IPToolv2 {

    private final String IP_INFO ="http://ip-api.com/json/";
    private final String IP_ALT_INFO = "http://api.geoiplookup.net/?query=";

    private final String OK = "success";
    private final String LAT = "lat";
    private final String LON = "lon";
    private final String STATUS = "status";

    private final String ALT_LAT= "latitude";
    private final String ALT_LON = "longitude";

    /**
     * Both fields keep 0.0 when a lookup yields nothing.
     */
    public static class Info {
        public double lat = 0.0;
        public double lon = 0.0;
    }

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

    private String getResponse (String url) {

        // Starts as "" so that a missing body or any exception returns an empty string and never
        // null; getIpInfo treats "" as no reply.
        String res = "";

        try {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            final OkHttpClient okHttpClient = builder.build();
            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            final Response serverResponse = okHttpClient.newCall(requestBuilder.build()).execute();
            final ResponseBody responseBody = serverResponse.body();
            res = (responseBody != null) ? responseBody.string() : res;
        } catch (Exception e) {
            return res;
        }

        return res;
    }

    public Info getIpInfo () {

        final Info info = new Info();

        final JSONObject resp =  getJSONObject(getResponse(IP_INFO));

        // Success means a status field equal to "success", ignoring case; a missing status reads
        // as "" and falls through to the XML service.
        if ((resp != null) && resp.optString(STATUS).equalsIgnoreCase(OK))
        {
            // optDouble gives NaN when the key is missing or not numeric, so a success reply
            // without coordinates stores NaN rather than 0.0.
            info.lat = resp.optDouble(LAT);
            info.lon = resp.optDouble(LON);
        } else {

            final String altResp = getResponse(IP_ALT_INFO);
            try {

                if (!TextUtils.isEmpty(altResp)) {
                    // Holds the most recent text node, and each closing tag treats that text as
                    // its element's content. Example: for <latitude>53.9</latitude>, the TEXT
                    // event sets "53.9" and the END_TAG for latitude parses it into info.lat.
                    String latitude = "";
                    final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    final XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(altResp));
                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.TEXT:
                                try {
                                    latitude = xpp.getText();
                                } catch (Exception ignore) {}
                                break;
                            case XmlPullParser.END_TAG:
                                try {
                                    final String tag = xpp.getName();
                                    // Tag names match ignoring case. Every matching element
                                    // overwrites the field, so the last one in the document wins.
                                    // An element with no text of its own parses whatever text came
                                    // before it, and a parse failure is swallowed without changing
                                    // the field.
                                    if (tag.equalsIgnoreCase(ALT_LAT)) {
                                        info.lat = Double.parseDouble(latitude);
                                    }
                                    if (tag.equalsIgnoreCase(ALT_LON)) {
                                        info.lon = Double.parseDouble(latitude);
                                    }
                                } catch (Exception ignore) {}
                                break;
                            default:
                                break;
                        }
                        eventType = xpp.next();
                    }
                }

            } catch (Exception ignore) { }
        }

        return  info;
    }

}
