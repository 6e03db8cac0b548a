package unnamed;

import java.util.HashMap;

/**
 * One request of the HTTP tool as built from its form and run by HttpRequestTask: method and
 * URL, redirects, timeout in seconds, basic auth, body with its type, headers, cookies and the
 * charset to decode the response with (null: the response's own).
 */
public final class HttpRequest {
    /** Content types of the body types of array_http_body: Text, JSON, Form, XML. */
    public static final String[] MEDIA_TYPES = {
            "text/plain; charset=utf-8",
            "application/json; charset=utf-8",
            "application/x-www-form-urlencoded",
            "application/xml; charset=utf-8"
    };

    public final String url;
    public final String method;
    public boolean followRedirects = true;
    public int timeout = 60;
    public boolean useAuth;
    public String user = "";
    public String password = "";
    public boolean hasBody;
    public String body = "";
    public int bodyType;
    public HashMap headers = new HashMap();
    public HashMap cookies = new HashMap();
    public String encoding;

    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
