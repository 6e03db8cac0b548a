package unnamed;


/**
 * A schema that parses a group body up to its end-group tag (ConnectionHelper.parseGroup).
 */
public interface MessageFieldParser extends Schema {
    int parseMessageBody(Object message, byte[] data, int position, int limit, int endGroup, ParseContext context) throws ProtocolException;
}
