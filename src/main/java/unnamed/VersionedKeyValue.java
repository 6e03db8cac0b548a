/*
 * Message value with an integer version as field 1 and a byte-string key value as field 2. A
 * default instance built in the static block is registered with MessageBase and serves as the
 * prototype for parsing, builders and parser lookup. dynamicMethod maps each method ordinal to its
 * answer, and the parser is created lazily once and shared.
 */
package unnamed;

public final class VersionedKeyValue extends MessageBase
{
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    private ByteData keyValue_;
    private static final VersionedKeyValue DEFAULT_INSTANCE;
    /**
     * volatile, so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    private static volatile MessageParser PARSER;

    public VersionedKeyValue()
    {
        // Starts as ByteData.EMPTY rather than null, so an unset key value reads as empty.
        keyValue_ = ByteData.EMPTY;
    }

    public final void setKeyValue(LiteralByteData value)
    {
        keyValue_ = value;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke)
    {
        switch (MethodOrdinals.ordinalOf(methodToInvoke))
        {
            case 0:
                return (byte) 1;
            case 2:
                // Field names are listed in field-number order, version_ then keyValue_.
                Object object[] = {"version_", "keyValue_"};
                return new MessageLayout(DEFAULT_INSTANCE, "", object);
            case 3:
                return new VersionedKeyValue();
            case 4:
                return new VersionedKeyValueBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the unlocked read skips the monitor once a parser
                // exists, and the second read inside the lock keeps two threads from each creating
                // one.
                MessageParser pf = PARSER;
                if (pf == null)
                {
                    synchronized (VersionedKeyValue.class)
                    {
                        pf = PARSER;
                        if (pf == null)
                        {
                            pf = new DefaultMessageParser();
                            PARSER = pf;
                        }
                    }
                }
                return pf;
            default:
                // Unknown ordinals throw a NullPointerException.
                throw null;
        }
    }

    public final int getVersion()
    {
        return version_;
    }

    public final ByteData getKeyValue()
    {
        return keyValue_;
    }

    public static VersionedKeyValue parseFrom(ByteData data, ExtensionTable extensions) throws InvalidMessageException
    {
        return (VersionedKeyValue) MessageBase.parseMessage(DEFAULT_INSTANCE, data, extensions);
    }

    public static VersionedKeyValueBuilder newBuilder()
    {
        return (VersionedKeyValueBuilder) (DEFAULT_INSTANCE.createBuilder());
    }


    public static MessageParser parser()
    {
        return DEFAULT_INSTANCE.getParser();
    }

    static
    {
        VersionedKeyValue kvr = new VersionedKeyValue();
        DEFAULT_INSTANCE = kvr;
        MessageBase.registerDefault(VersionedKeyValue.class, kvr);
    }
}
