/*
 * Wraps a Producer so that get() asks the delegate once: double-checked locking on the volatile
 * flag lets one thread compute and store the value while others reuse it. Both cached fields are
 * transient, so a deserialized copy asks again.
 */
package unnamed;

import java.io.Serializable;

/**
 * Asks a serializable delegate once and keeps its value (EditorUtils.makeSerializable).
 */
public final class SerializableProducer implements Producer, Serializable {
    public final Producer delegate;
    public transient volatile boolean initialized;
    public transient Object value;

    public SerializableProducer(Producer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    value = delegate.get();
                    initialized = true;
                }
            }
        }
        return value;
    }
}
