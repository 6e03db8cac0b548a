package unnamed;

/**
 * The state the protobuf wire-format helpers of ConnectionHelper share: the last varint read, the
 * last message or bytes decoded and the nesting depth.
 */
public final class ParseContext {
    public int intValue;
    public long longValue;
    public Object message;
    public int recursionDepth;
}
