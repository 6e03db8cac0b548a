/*
 * Holds shared constants that are built when the class loads, and wraps a ServiceHandler;
 * interleave merges two strings by placing their characters in alternating positions.
 */
package unnamed;

/**
 * 配置常量持有类
 */
public final class ConstantsHolder2 {

    /**
     * 合并两个字符串的奇数/偶数索引字符
     */
    public static String interleave(String odd, String even) {
        // The first string must be as long as the second or one character longer; otherwise
        // Failures.fail is called and null is returned. For example, "ace" and "bd" give "abcde".
        if (odd.length() - even.length() < 0 || odd.length() - even.length() > 1) {
            Failures.fail("Invalid input received");
            return null;
        }
        // The builder is sized to the combined length, so it never needs to grow.
        StringBuilder sb = new StringBuilder(odd.length() + even.length());
        for (int i = 0; i < odd.length(); i++) {
            sb.append(odd.charAt(i));
            if (even.length() > i) {
                sb.append(even.charAt(i));
            }
        }
        return sb.toString();
    }

    public static final SharedHolder sharedEmpty = new SharedHolder();

    public static final String label =
        interleave("hts/cahyiseot-agolai.o/1frlglgc/aclg", "");

    public static final String secondaryLabel =
        interleave("", "");

    // ----------------------------
    // 默认配置
    public static final OptionSet defaultOptions =
        new OptionSet((byte) 9);

    public final ServiceHandler handler;

    public ConstantsHolder2(ServiceHandler handler) {
        this.handler = handler;
    }
}
