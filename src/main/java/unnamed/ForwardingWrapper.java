package unnamed;

public final class ForwardingWrapper extends BaseWrapper {
    /**
     * Adds no behaviour; the byte source goes straight to BaseWrapper.
     */
    public ForwardingWrapper(ByteSource byteSource) {
        super(byteSource);
    }
}
