/*
 * The IOException subtype thrown for malformed protobuf input, with one factory per kind of
 * failure so callers share fixed messages.
 */
package unnamed;

import java.io.IOException;

/**
 * A malformed protobuf message met by the wire-format helpers of ConnectionHelper.
 */
public class ProtocolException extends IOException {
    public ProtocolException(String message) {
        super(message);
    }

    public static ProtocolException truncatedMessage() {
        return new ProtocolException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
    }

    /**
     * For a length prefix that decodes as negative, before it is used as a size.
     */
    public static ProtocolException negativeSize() {
        return new ProtocolException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    public static ProtocolException invalidWireType() {
        return new ProtocolException("Protocol message contained an invalid tag (zero).");
    }

    /**
     * For an end-group tag that does not match the group being read.
     */
    public static ProtocolException mismatchedEndGroup() {
        return new ProtocolException("Protocol message end-group tag did not match expected tag.");
    }
}
