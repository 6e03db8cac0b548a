/*
 * Writes and sizes a two-field pair. The holder's primary descriptor encodes the first value as
 * field 1, and its secondary descriptor encodes the second value as field 2.
 */
package unnamed;

import java.io.IOException;

public final class PairCodec {
    public final TaggedHolder pair;

    public PairCodec(FieldDescriptor fieldDescriptor, FieldDescriptor fieldDescriptor2, Object obj) {
        // Keeps both descriptors together with the given object in one tagged holder.
        this.pair = new TaggedHolder(fieldDescriptor, fieldDescriptor2, obj, (byte) 14);
    }

    public static void writePair(ActivityCallbacks activityCallbacks, TaggedHolder taggedHolder, Object obj, Object obj2) throws IOException {
        FieldIo.writeField(activityCallbacks, (FieldDescriptor) taggedHolder.primary, 1, obj);
        FieldIo.writeField(activityCallbacks, (FieldDescriptor) taggedHolder.secondary, 2, obj2);
    }

    public static int sizeOfPair(TaggedHolder taggedHolder, Object obj, Object obj2) {
        FieldDescriptor fieldDescriptor = (FieldDescriptor) taggedHolder.primary;
        FieldDescriptor fieldDescriptor2 = (FieldDescriptor) taggedHolder.secondary;
        int firstSize = FieldIo.computeFieldSize(fieldDescriptor, 1, obj);
        // The size is the sum of both field sizes, computed with the same descriptors and field
        // numbers that writePair uses.
        return FieldIo.computeFieldSize(fieldDescriptor2, 2, obj2) + firstSize;
    }
}
