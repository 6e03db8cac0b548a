package unnamed;

/**
 * Returns the serializer for this type.
 */
public final class SerializerProvider {
    public final ValueSerializer serializer() {
        return PrimitiveSerializer.instance;
    }
}
