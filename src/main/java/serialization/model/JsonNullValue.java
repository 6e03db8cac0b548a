/*
 * JSON null value whose type name, and therefore its toString result, is "null". It serializes
 * through JsonNullValueSerializer.
 */
package serialization.model;

import app.serial.Serializer;
import app.serial.WithSerializer;

@WithSerializer(with = JsonNullValueSerializer.class)
public final class JsonNullValue extends JsonValue {

    /**
     * Shared instance; the class carries no state of its own.
     */
    public static final JsonNullValue INSTANCE = new JsonNullValue();

    @Override
    public final String typeName() {
        return "null";
    }

    public final Serializer serializer() {
        return JsonNullValueSerializer.INSTANCE;
    }
}
