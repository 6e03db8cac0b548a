/*
 * Protocol-buffer-lite style message with one shared default instance, registered when the class
 * loads; the runtime gets its parts through dynamicMethod by number.
 */
package unnamed;

public final class ConfigProto extends LiteMessage {
    private static final ConfigProto DEFAULT_INSTANCE = new ConfigProto();
    private int fieldOne;
    private int fieldTwo;
    private int fieldThree;
    private boolean flagOne;
    private boolean flagTwo;

    static {
        LiteMessage.registerDefaultInstance(ConfigProto.class, DEFAULT_INSTANCE);
    }

    /**
     * The number minus one selects the result: 1 gives byte 1, 3 schema info over the default
     * instance, 4 a new empty message, 5 a builder and 6 the default instance. 2 or any other
     * number throws NullPointerException through throw null. E.g. 5 gives index 4, so a builder.
     */
    @Override
    public final Object dynamicMethod(int method) {
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ConfigProto();
            }
            Object[] objects = {"", "", ValueVerifier.INSTANCE, "", CodeVerifier.INSTANCE, "", ""};
            return new MessageSchemaInfo(
                DEFAULT_INSTANCE,
                "",
                objects
            );
        }
        return (byte) 1;
    }
}
