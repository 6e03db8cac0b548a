package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map field of a protobuf message: writable until frozen; a frozen one is copied before a
 * write (ConnectionHelper.mergeMaps).
 */
public final class MutableMap extends LinkedHashMap<Object, Object> {
    public boolean mutable = true;

    public MutableMap() {
    }

    public MutableMap(Map<?, ?> source) {
        super(source);
    }

    public MutableMap mutableCopy() {
        return isEmpty() ? new MutableMap() : new MutableMap(this);
    }

    public void prepareWrite() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
