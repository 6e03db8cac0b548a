package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the attribute maps that go with an analytics event (see AppUtils2.logEvent).
 */
public final class AnalyticsTag {
    private AnalyticsTag() {
    }

    private static Map<String, Object> one(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The screen or tool an event comes from, e.g. "main". */
    public static Map<String, Object> of(String screen) {
        return one("screen", screen);
    }

    /** Where the premium screen was opened from: "onboarding" or "menu". */
    public static Map<String, Object> forScreen(String screen) {
        return one("screen", screen);
    }

    /** What opened the rate screen, e.g. "menu" or "value_moment". */
    public static Map<String, Object> forSource(String source) {
        return one("source", source);
    }

    /** An ad event: the SDK's error code, the ad format and the ad network. */
    public static Map<String, Object> params(int code, String format, String network) {
        Map<String, Object> map = one("code", code);
        map.put("format", format);
        map.put("network", network);
        return map;
    }
}
