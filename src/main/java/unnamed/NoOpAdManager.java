/*
 * Ad manager stub in which every method has an empty body; the only method that returns a value,
 * createWrappedObject, returns null.
 */
package unnamed;

public final class NoOpAdManager extends AdManagerStub {
    @Override
    public final void setBundle(ObjectWrapperBundle objectWrapperBundle, int flags) {
    }

    @Override
    public final void addWrappedObject(WrappedObject iObjectWrapper) {
    }

    /**
     * Synchronized although empty, so a call only takes and releases this object's lock.
     */
    @Override
    public final synchronized void detachWrappedObject(WrappedObject iObjectWrapper) {
    }

    @Override
    public final void applyConfig(ConfigParcel config) {
    }

    @Override
    public final void initialize() {
    }

    @Override
    public final void refreshWrappedObject(WrappedObject iObjectWrapper) {
    }

    @Override
    public final void registerWrappedObject(WrappedObject response, String param) {
    }

    @Override
    public final WrappedObject createWrappedObject(String param) {
        // Callers always get null, never a wrapped object.
        return null;
    }

    @Override
    public final void releaseWrappedObject(WrappedObject iObjectWrapper) {
    }
}
