/*
 * Companion holder on JsonValue that returns the shared JsonValueSerializer instance.
 */
package serialization.model;

import app.serial.Serializer;

public final class ValueSerializerHolder {

    public final Serializer serializer() {
        return JsonValueSerializer.INSTANCE;
    }
}
