/*
 * Operations a message type supplies for messages passed as plain Object: creating, merging,
 * parsing from a reader or byte range, checking initialization, comparing, sizing and making
 * immutable.
 */
package unnamed;

public interface MessageSchema {
  void makeImmutable(Object message);

  boolean isInitialized(Object message);

  void mergeFrom(Object message, StreamReader reader);

  void mergeFrom(Object message, byte[] data, int position, int limit, ParseContext state);

  Object newInstance();

  boolean isEqual(MessageInfo first, MessageInfo second);

  int computeSize(MessageInfo message);

  int computeSizeLite(MessageInfo message);

  void merge(Object message, Object other);

  void parse(Object message, Reader2 stream, ExtensionRegistryLite extensionRegistry);
}
