/*
 * Supplies the shared RecordSerializer instance through a single serializer accessor.
 */
package serialization.model;

import app.serial.Serializer;

public final class RecordSerializerHolder {

    public final Serializer serializer() {
        return RecordSerializer.INSTANCE;
    }
}
