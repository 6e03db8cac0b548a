/*
 * Companion holder returning the shared RootNodeSerializer instance for RootNode.
 */
package serialization.model;

import app.serial.Serializer;

public final class NodeSerializerHolder {

    public final Serializer serializer() {
        return RootNodeSerializer.INSTANCE;
    }
}
