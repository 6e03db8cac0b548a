package unnamed;

/**
 * 自定义的运行时异常
 */
public final class RuntimeFailure extends RuntimeException {

    /**
     * 自定义构造函数，接收错误信息
     * @param message 错误描述信息
     */
    public RuntimeFailure(String message) {
        super(message); // 调用父类 RuntimeException 的构造函数
    }
}
