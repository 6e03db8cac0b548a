/*
 * Protocol Buffers lite message with no fields. The static block creates one default instance and
 * registers it, and handleOperation answers the runtime's requests by code.
 */
package unnamed;

/**
 * 没有字段的 Protocol Buffers 消息，继承 GeneratedLiteMessage
 */
public final class EmptyProtoMessage extends GeneratedLiteMessage {
    private static final EmptyProtoMessage defaultInstance;

    // 静态代码块，初始化默认实例并注册到 GeneratedLiteMessage
    static {
        defaultInstance = new EmptyProtoMessage();
        GeneratedLiteMessage.registerDefault(EmptyProtoMessage.class, defaultInstance);
    }

    // 获取默认实例
    public static EmptyProtoMessage getDefaultInstance() {
        return defaultInstance;
    }

    // 实现 GeneratedLiteMessage 的 handleOperation 方法，根据操作类型执行不同逻辑
    @Override public final Object handleOperation(int op) {
        // Code 1 returns byte 1, code 3 a layout with an empty info string and no objects, code 4
        // a fresh instance, code 5 a builder on the default, and code 6 the default itself. Any
        // other code throws NullPointerException through throw null.
        switch (op) {
            case 1:
                return (byte) 1;
            case 3:
                return new MessageLayout(defaultInstance, "", null);
            case 4:
                return new EmptyProtoMessage();
            case 5:
                return new EmptyProtoMessageBuilder(defaultInstance);
            case 6:
                return defaultInstance;
            default:
                throw null;
        }
    }
}
