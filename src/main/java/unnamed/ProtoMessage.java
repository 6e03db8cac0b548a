/*
 * Lite-protobuf-style message with two ByteBlock fields. Each setter null-checks its value and
 * sets a presence bit. dynamicMethod answers requests by index: it can return the cached
 * initialization flag, set that flag, or return schema info, a new instance or a builder.
 */
package unnamed;

import java.util.Objects;

public final class ProtoMessage extends ByteSource {

    /**
     * Created and registered once at class initialization; newBuilder and the schema and builder
     * cases all use it.
     */
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private ByteBlock first = ByteBlock.EMPTY;

    private ByteBlock second;

    static {
        DEFAULT_INSTANCE = new ProtoMessage();
        ByteSource.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * 2 means the flag has not been computed yet; case 1 overwrites it with 1 or 0.
     */
    private byte memoizedIsInitialized = ((byte) 2);

    public ProtoMessage() {
        // second starts out as the same EMPTY block as first.
        this.second = this.first;
    }

    public static ProtoMessageBuilder newBuilder() {
        return (ProtoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setFirst(LiteralByteBlock value) {
        Objects.requireNonNull(value);
        this.first = value;
        // Bit 1 marks first as set and setSecond uses bit 2, so setting both gives bitField0 the
        // value 3.
        this.bitField0 |= 1;
    }

    public final void setSecond(ByteBlock value) {
        Objects.requireNonNull(value);
        this.second = value;
        this.bitField0 |= 2;
    }

    @Override
    public final Object dynamicMethod(int method,
                                      ByteSource variable) {
        // The method code is mapped to an index first; any index other than 0 to 4 returns null.
        switch (StringUtils.toIndex(method)) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 1: {
                // A non-null argument stores 1 and a null argument stores 0.
                this.memoizedIsInitialized = variable == null ? (byte) 0 : (byte) 1;
                return null;
            }
            case 2: {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            }
            default: {
                return null;
            }
        }
    }

}
