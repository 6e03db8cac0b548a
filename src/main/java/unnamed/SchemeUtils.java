package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Analytics parameters that name the tool an event comes from. */
public final class SchemeUtils {
    private SchemeUtils() {
    }

    public static Map<String, Object> forName(String tool) {
        Map<String, Object> params = new HashMap<>();
        params.put("tool", tool);
        return params;
    }
}
