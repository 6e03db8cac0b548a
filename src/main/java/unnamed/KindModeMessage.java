/*
 * Lite protobuf-style message with two enum fields, kind and mode. The runtime reaches the schema,
 * new instances, builders and the default instance through dynamicMethod, and the getters turn
 * stored raw values into 1-based codes.
 */
package unnamed;

public final class KindModeMessage
extends GeneratedMessageLite {
    private static final KindModeMessage DEFAULT_INSTANCE = new KindModeMessage();
    private int bitField;
    private int kind;
    private int mode;

    static {
        // Registering here lets GeneratedMessageLite.getDefaultInstance find this class's default,
        // which dynamicMethod(7) depends on.
        GeneratedMessageLite.registerDefaultInstance(KindModeMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Codes are shifted down by one: 3 returns the schema, 4 a new empty message, 5 a builder
        // over the default instance, 6 the default instance itself and 7 the registered default;
        // any other code returns null.
        int index = method - 1;
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    if (index != 5) {
                        if (index != 6) {
                            return null;
                        }
                        return GeneratedMessageLite.getDefaultInstance(KindModeMessage.class);
                    }
                    return KindModeMessage.DEFAULT_INSTANCE;
                }
                return new DefaultInstanceBuilder(KindModeMessage.DEFAULT_INSTANCE);
            }
            return new KindModeMessage();
        }
        // The schema pairs the enum verifiers for kind and mode with the default instance.
        Object[] objects = {"", "", EnumVerifiers.KIND, "", EnumVerifiers.MODE};
        KindModeMessage defaultInstance = KindModeMessage.DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", objects);
    }

    /**
     * Raw 0 to 4 map to 1 to 5, for example raw 2 gives 3; any other raw value gives 1, the same
     * as raw 0.
     */
    public final int getKind() {
        int kind = this.kind;
        int n;
        if (kind != 0) {
            n = 2;
            if (kind != 1) {
                if (kind != 2) {
                    n = 4;
                    if (kind != 3) {
                        if (kind != 4) {
                            n = 0;
                        } else {
                            n = 5;
                        }
                    }
                } else {
                    n = 3;
                }
            }
        } else {
            n = 1;
        }
        if (n == 0) {
            return 1;
        }
        return n;
    }

    /**
     * Raw 0 to 2 map to 1 to 3; any other raw value, such as 5, gives 1.
     */
    public final int getMode() {
        int mode = this.mode;
        int n;
        if (mode != 0) {
            n = 2;
            if (mode != 1) {
                if (mode != 2) {
                    n = 0;
                } else {
                    n = 3;
                }
            }
        } else {
            n = 1;
        }
        if (n == 0) {
            return 1;
        }
        return n;
    }
}
