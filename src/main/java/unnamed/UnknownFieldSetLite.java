package unnamed;

import java.util.ArrayList;

/**
 * The fields of a protobuf message that its schema does not know, kept as tag and value pairs.
 */
public final class UnknownFieldSetLite {
    public final ArrayList<Integer> tags = new ArrayList<>();
    public final ArrayList<Object> values = new ArrayList<>();

    public void storeField(int tag, Object value) {
        tags.add(tag);
        values.add(value);
    }
}
