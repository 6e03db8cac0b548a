/*
 * Converts values both ways through an Encoder and a Decoder, described by a SerialDescriptor.
 */
package app.serial;

import descriptors.SerialDescriptor;
import encoding.Decoder;
import encoding.Encoder;

public interface Serializer {
    Object deserialize(Decoder decoder);
    void serialize(Encoder encoder, Object value);
    SerialDescriptor getDescriptor();
}
