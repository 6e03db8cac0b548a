/*
 * Lite protobuf message whose default instance is registered when the class loads; handleOperation
 * supplies the layout, new instances, builders and the default on request.
 */
package unnamed;

/**
 * Protocol Buffers 消息类，继承自 LiteProtoMessage
 */
public final class ProtoMessage2 extends LiteProtoMessage {

    // 单例默认实例
    private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();

    private boolean flagSet;

    private int status = 0;

    private Object payload;

    private int bitField;

    // 注册默认实例
    static {
        LiteProtoMessage.registerDefault(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    /**
     * 根据操作类型构建或返回对应的对象
     *
     * @param operation 消息操作类型
     * @return 根据操作返回的对象
     */
    @Override
    public final Object handleOperation(int operation) {
        // Codes are shifted down by one, so code 1 returns byte 1, code 3 the layout, code 4 a new
        // message, code 5 a builder and code 6 the default; any other code throws
        // NullPointerException.
        switch (operation - 1) {
            case 0:
                return (byte) 1;

            case 2:
                // The layout info lists four empty strings followed by the two payload message
                // classes.
                Object[] info = {
                        "", "", "", "", PayloadMessage.class, PayloadAltMessage.class
                };
                return new ProtoMessageLayout(DEFAULT_INSTANCE, "", info);

            case 3:
                return new ProtoMessage2();

            case 4:
                return new ProtoMessage2Builder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                throw null;
        }
    }

}
