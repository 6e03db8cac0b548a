/*
 * Builds, at class load, the key entries for private and public Ed25519 keys, their key templates
 * with type URLs, and the default formats. Each key entry pairs a proto class with a message class
 * and a format singleton. Each version class is registered with ByteSource just before the
 * template that follows it is built.
 */
package unnamed;

public abstract class KeyTemplates {
    public static final KeyEntry privateKeyType;
    public static final KeyEntry publicKeyType;
    public static final KeyParams privateKeyTemplate;
    public static final KeyUrlBinding publicKeyTemplate;
    public static final KeyFormat privateKeyFormat;
    public static final KeyFormatEnum publicKeyFormat;

    static {
        Class<PrivateKeyProto> privateProtoClass = PrivateKeyProto.class;
        Class<PrivateKeyMessage> privateMessageClass = PrivateKeyMessage.class;
        RawKeyFormat rawKeyFormat = RawKeyFormat.INSTANCE;
        privateKeyType = new KeyEntry(privateProtoClass, privateMessageClass, rawKeyFormat);
        Class<PublicKeyProto> publicProtoClass = PublicKeyProto.class;
        Class<PublicKeyMessage> publicMessageClass = PublicKeyMessage.class;
        ProtoVariant protoVariant = ProtoVariant.INSTANCE;
        publicKeyType = new KeyEntry(publicProtoClass, publicMessageClass, protoVariant);
        int privateKeyVersion = PrivateKeyVersion.version;
        ByteSource.registerClass(PrivateKeyVersion.class);
        // The private and public templates differ in their leading number, 4 and 5, and in their
        // type URL.
        privateKeyTemplate = new KeyParams(4, PrivateKeyMessage.class, "type.googleapis.com/google.crypto.tink.Ed25519PrivateKey");
        int publicKeyVersion = PublicKeyVersion.version;
        ByteSource.registerClass(PublicKeyVersion.class);
        publicKeyTemplate = new KeyUrlBinding(5, PublicKeyMessage.class, "type.googleapis.com/google.crypto.tink.Ed25519PublicKey");
        privateKeyFormat = KeyFormat.DEFAULT;
        publicKeyFormat = KeyFormatEnum.DEFAULT;
    }
}
