/*
 * Supplies the shared ItemSerializer instance through a single serializer accessor.
 */
package serialization.model;

import app.serial.Serializer;

public final class ItemSerializerHolder {

    public final Serializer serializer() {
        return ItemSerializer.INSTANCE;
    }
}
