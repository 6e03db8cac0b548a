/*
 * Abstract JSON value whose string form is its type name; it is bound to JsonValueSerializer.
 */
package serialization.model;

import app.serial.WithSerializer;

@WithSerializer(with = JsonValueSerializer.class)
public abstract class JsonValue extends RootNode {

    public static final ValueSerializerHolder Companion = new ValueSerializerHolder();

    public abstract String typeName();

    /**
     * For example, JsonNullValue prints as null through this method.
     */
    @Override
    public String toString() {
        return typeName();
    }
}
