package unnamed;


/**
 * Creates, fills and freezes the messages of one protobuf type (ConnectionHelper.parseMessage).
 */
public interface Schema {
    Object newInstance();

    void mergeFrom(Object message, byte[] data, int position, int limit, ParseContext context) throws ProtocolException;

    void makeImmutable(Object message);
}
