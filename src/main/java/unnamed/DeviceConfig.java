/*
 * Message value holding an integer code plus two optional nested messages, with presence bits for
 * the nested ones kept in bitField0_. One default instance, created and registered in the static
 * block, is the prototype for parseFrom and newBuilder. dynamicMethod answers the base class's
 * requests for a schema, a fresh instance or a builder.
 */
package unnamed;

public final class DeviceConfig extends GeneratedMessageBase {
    public static final int ZERO = 0;
    private static final DeviceConfig DEFAULT_INSTANCE;
    /**
     * Bit 1 marks config_ as set and bit 2 marks extra_.
     */
    private int bitField0_;
    private int code_;
    private ExtraMessage extra_;
    private ConfigMessage config_;

    public DeviceConfig() {
    }

    public static DeviceConfig parseFrom(MessageInput input, ExtensionLookup extensions) {
        return (DeviceConfig) GeneratedMessageBase.parseMessage(DEFAULT_INSTANCE, input, extensions);
    }

    public static DeviceConfigBuilder newBuilder() {
        return (DeviceConfigBuilder)DEFAULT_INSTANCE.createBuilder();
    }


    public final int getCode() {
        return this.code_;
    }

    /**
     * Does not return null: an unset config reads as ConfigMessage's default instance.
     */
    public final ConfigMessage getConfig() {
        ConfigMessage config = this.config_;
        return config == null ? ConfigMessage.getDefaultInstance() : config;
    }

    public final void setConfig(ConfigMessage value) {
        config_ = value;
        bitField0_ |= 1;
    }

    public final ExtraMessage getExtra() {
        ExtraMessage extra = this.extra_;
        return extra == null ? ExtraMessage.getDefaultInstance() : extra;
    }

    public final void setExtra(ExtraMessage value) {
        extra_ = value;
        bitField0_ |= 2;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase input) {
        int methodToInvoke = method;
        // Any ordinal other than 2, 3 or 4 yields null.
        switch(MethodOrdinals.ordinalOf(methodToInvoke)) {
        case 2:
           Object[] objArray = {"", "", "", ""};
       
           DeviceConfig defaultInstance = DEFAULT_INSTANCE;
           return new MessageSchema(defaultInstance, "", objArray);
        case 3:
            return new DeviceConfig();
        case 4:
            return new DeviceConfigBuilder(DEFAULT_INSTANCE);
        default:
            return null;
        }
    }

    static {
        // The default instance is assigned before registration, so the registered object is the
        // same prototype that parseFrom and newBuilder use.
        DeviceConfig instance = new DeviceConfig();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefault(DeviceConfig.class, instance);
    }
}
