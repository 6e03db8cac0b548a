/*
 * Stores one HTTP request together with its recorded outcome: URL, method, response code, timing,
 * size and error text. It also holds editable request settings such as body, auth credentials,
 * timeout, encoding, redirects, headers and cookies. A record is built either from a finished
 * call, which stamps the current time as its date, or from JSON. toJson writes the same keys the
 * JSON constructor reads, so a saved record can be loaded back. Header and cookie maps convert to
 * and from flat JSON objects of string values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRecord {

    /*
    url - адрес;
    method - метод запроса
    code - код ответа
    error - текст ошибки
    date - дата выполнения запроса
    time - время выполнения запроса
    size - размер ответа

    body - текст запроса;
    hasAuth - включена ли авторизация;
    authLogin - логин авторизации;
    authPass - пароль авторизации;
    timeout;
    headers;
    */

    public final String url, method;
    /**
     * The result fields are final and set once per record, while the request settings below stay
     * mutable for editing after creation.
     */
    public final int code;
    public final long size, time, date;
    public final boolean hasError;
    public final String error;

    public String body;
    public boolean hasBody;
    public int bodyType;

    public boolean hasAuth;
    public String authLogin, authPass;
    public int timeout;

    public String encoding;

    public boolean followRedirects;
    public HashMap<String, String> headers;
    public HashMap<String, String> cookies;

    /**
     * Takes time before size. The request settings start from defaults: empty strings, empty
     * header and cookie maps, a timeout of 60, redirects on and no body.
     */
    public HttpRecord(String url, String method, int code, long time, long size, boolean hasError, String error) {
        this.url = url;
        this.method = method;
        this.code = code;
        this.time = time;
        this.size = size;
        // The date is taken as the creation moment in epoch milliseconds rather than supplied by
        // the caller.
        date = System.currentTimeMillis();
        this.hasError = hasError;
        this.error = error;

        headers = new HashMap<>();
        cookies = new HashMap<>();
        body = "";
        encoding = "";
        authLogin = "";
        authPass = "";
        timeout = 60;
        followRedirects = true;
    }

    // json -> request
    public HttpRecord(JSONObject json) throws JSONException {
        // Result fields use getters that throw JSONException when a key is missing. The settings
        // below use opt getters with the same defaults as the other constructor, so JSON that
        // lacks them still loads.
        url = json.getString("url");
        method = json.getString("method");
        code = json.getInt("code");
        time = json.getLong("time");
        size = json.getLong("size");
        date = json.getLong("date");
        hasError = json.getBoolean("hasError");
        // error is optional and falls back to an empty string.
        error = json.optString("error", "");

        body = json.optString("body", "");
        hasBody = json.optBoolean("hasBody", false);
        bodyType = json.optInt("bodyType", 0);
        hasAuth = json.optBoolean("hasAuth", false);
        authLogin = json.optString("authLogin", "");
        authPass = json.optString("authPass", "");
        timeout = json.optInt("timeout", 60);
        encoding = json.optString("encoding", "");
        followRedirects = json.optBoolean("followRedirects", true);

        // A missing or non-object entry for headers or cookies gives an empty map rather than
        // null.
        headers = parseHeaders(json.optJSONObject("headers"));
        cookies = parseHeaders(json.optJSONObject("cookies"));
    }

    // returns headers in parsed field
    public static HashMap<String, String> parseHeaders(JSONObject jHeaders) {
        final HashMap<String, String> result = new HashMap<>();
        if (jHeaders != null) {
            for (Iterator<String> i = jHeaders.keys(); i.hasNext(); ) {
                final String key = i.next();
                // optString turns a non-string value into its text form, so a numeric value 5 is
                // stored as "5".
                result.put(key, jHeaders.optString(key, ""));
            }
        }

        return result;
    }

    /**
     * Copies every map entry into a new flat JSON object, and the input map itself is left
     * unchanged.
     */
    public static JSONObject toJsonObject(HashMap<String, String> values) throws JSONException {
        JSONObject jHeaders = new JSONObject();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            jHeaders.put(entry.getKey(), entry.getValue());
        }
        return jHeaders;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("method", method);
        json.put("code", code);
        json.put("time", time);
        json.put("size", size);
        json.put("date", date);
        json.put("hasError", hasError);
        // If error is null, put leaves the key out, and the JSON constructor then reads it back as
        // an empty string.
        json.put("error", error);

        // body
        json.put("body", body);
        json.put("hasBody", hasBody);
        json.put("bodyType", bodyType);

        // auth
        json.put("hasAuth", hasAuth);
        json.put("authLogin", authLogin);
        json.put("authPass", authPass);

        // other
        json.put("timeout", timeout);
        json.put("encoding", encoding);
        json.put("followRedirects", followRedirects);

        json.put("headers", toJsonObject(headers));
        json.put("cookies", toJsonObject(cookies));
        return json;
    }
}
