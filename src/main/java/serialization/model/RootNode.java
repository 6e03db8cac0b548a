/*
 * Abstract base for serialized nodes, bound to RootNodeSerializer and given a companion holder.
 */
package serialization.model;

import app.serial.WithSerializer;

@WithSerializer(with = RootNodeSerializer.class)
public abstract class RootNode {

    public static final NodeSerializerHolder Companion = new NodeSerializerHolder();
}
