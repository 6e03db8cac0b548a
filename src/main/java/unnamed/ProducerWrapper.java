package unnamed;

/**
 * Asks delegate once and keeps its value; the delegate is dropped after the first call
 * (EditorUtils.makeSerializable).
 */
public final class ProducerWrapper implements Producer {
    public volatile Producer delegate;
    public Object value;

    @Override
    public Object get() {
        Producer current = delegate;
        if (current != null) {
            synchronized (this) {
                if (delegate != null) {
                    value = delegate.get();
                    delegate = null;
                }
            }
        }
        return value;
    }
}
