package unnamed;

/**
 * A repeated protobuf field being filled (ConnectionHelper.parseRepeatedMessage).
 */
public interface ProtoList {
    void add(Object element);
}
