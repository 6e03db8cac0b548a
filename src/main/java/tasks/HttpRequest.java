package tasks;

import java.util.HashMap;

/** What the HTTP test screen asks for: one request with its options. */
public final class HttpRequest {
    public final String url;
    public final String method;
    public boolean followRedirects = true;
    public int timeout = 30;
    public boolean useAuth;
    public String user = "";
    public String password = "";
    public boolean hasBody;
    public String body = "";
    public HashMap<String, String> headers = new HashMap<>();
    public HashMap<String, String> cookies = new HashMap<>();
    /** Charset name used to decode the response; null decodes as the server says. */
    public String encoding;

    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
