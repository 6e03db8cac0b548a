/*
 * Message type whose shared DEFAULT_INSTANCE is registered with d37 when the class loads. u maps
 * x50.B(method) to a fresh instance for 3, a kx6 over the default instance for 4 or a d47 holding
 * field info for 2, and returns null for anything else.
 */
package unnamed;

public final class GeneratedMessage extends d37 {
    private int bitField;
    private String name = "";
    private o57 details;
    private String value = "";
    private long timestamp;
    private static final GeneratedMessage DEFAULT_INSTANCE = new GeneratedMessage();

    static { d37.s(GeneratedMessage.class, DEFAULT_INSTANCE); }

    @Override public final Object u(int method, d37 args) {
        switch(x50.B(method)) {
            case 3: return new GeneratedMessage();
            case 4: return new kx6(DEFAULT_INSTANCE);
            case 2: Object[] fieldInfo = new Object[]{"", "", "", "", ""}; return new d47(DEFAULT_INSTANCE, "", fieldInfo);
            default: return null;
        }
    }
}
