/*
 * Static ZONEMD hash-algorithm tables: codes run up to 255, with 0 reserved, 1 for SHA384 and 2
 * for SHA512, and digestLengths maps 1 to 48 bytes and 2 to 64 bytes.
 */
package unnamed;

import java.util.HashMap;

public abstract class ZonemdDigests {
    public static final Registry algorithms = new Registry("ZONEMD Hash Algorithms", 2);
    public static final HashMap digestLengths = new HashMap<>(2);

    static {
        algorithms.maxValue = 255;
        algorithms.register(0, "RESERVED");
        algorithms.register(1, "SHA384");
        digestLengths.put(1, 48);
        algorithms.register(2, "SHA512");
        digestLengths.put(2, 64);
    }
}
