/*
 * A lite message type whose single default instance is created and registered with LiteMessage
 * when the class loads. Its dispatch answers requests for schema info, new instances, a builder
 * and the parser, and its getters read back one flag bit, a boolean and four lists.
 */
package unnamed;

import java.util.List;

public final class SettingsProto extends LiteMessage {
    private static final SettingsProto DEFAULT_INSTANCE = new SettingsProto();
    private int flags;
    private ProtoList primaryList = EmptyProtoList.EMPTY;
    /**
     * Each list is initialised from the one above it, so all four start as the same shared empty
     * list.
     */
    private ProtoList secondaryList = primaryList;
    private ProtoList tertiaryList = secondaryList;
    private ProtoList quaternaryList = tertiaryList;
    private boolean enabled;

    static {
        // Static initialisers run in textual order, so DEFAULT_INSTANCE is already assigned when
        // it is registered here.
        LiteMessage.registerDefaultInstance(SettingsProto.class, DEFAULT_INSTANCE);
    }

    public static SettingsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Message hook: the argument selects schema info, a new instance, a builder, the default instance or the parser.
    @Override
    public final Object dispatch(int visit) {
        // The switch is shifted by one: 3 gives the field layout, 4 a new instance, 5 a builder
        // over the default, 6 the default itself and 7 the parser. Any other value, including 1
        // and 2, returns null.
        switch (visit - 1) {
            case 2:
                return new FieldLayoutInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ChildMesssageA.class, "", ChildMesssageB.class, "", ChildMesssageC.class, "", "", ChildMesssageA.class});
            case 3:
                return new SettingsProto();
            case 4:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return LiteMessage.getParser(SettingsProto.class);
            default:
                return null;
        }
    }

    public final List getPrimaryList() {
        return primaryList;
    }

    public final List getSecondaryList() {
        return secondaryList;
    }

    public final List getTertiaryList() {
        return tertiaryList;
    }

    public final boolean isFlagSet() {
        // Only bit 0 of flags is tested.
        return (flags & 1) != 0;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final ProtoList getQuaternaryList() {
        return quaternaryList;
    }
}
