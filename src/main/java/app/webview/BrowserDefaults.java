package app.webview;

import java.util.ArrayList;
import java.util.List;

/**
 * User agents the Browser offers. agents and userAgents are the same list (key = name shown,
 * value = agent string); the first entry, the device's own WebView agent, is marked by an empty
 * value and is the default.
 */
public final class BrowserDefaults {

    /** Empty: WebSettings then uses the WebView's own agent. */
    public static final String defaultAgent = "";

    public static final List<StringPair> agents = new ArrayList<>();
    public static final List<StringPair> userAgents = agents;

    static {
        agents.add(new StringPair("Default", defaultAgent));
        agents.add(new StringPair("Chrome (Android)",
                "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36"));
        agents.add(new StringPair("Chrome (Windows)",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"));
        agents.add(new StringPair("Firefox (Windows)",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:125.0) Gecko/20100101 Firefox/125.0"));
        agents.add(new StringPair("Safari (macOS)",
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 14_4) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Safari/605.1.15"));
        agents.add(new StringPair("Safari (iPhone)",
                "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Mobile/15E148 Safari/604.1"));
        agents.add(new StringPair("Edge (Windows)",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36 Edg/124.0.0.0"));
        agents.add(new StringPair("Googlebot",
                "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)"));
    }

    private BrowserDefaults() {
    }
}
