/*
 * A lite message whose dynamicMethod answers numbered requests. Request 1 returns the byte 1, 3
 * builds the field table, 4 a new instance, 5 a builder and 6 the shared default. Request 2 and
 * any unknown number throw.
 */
package unnamed;

public final class SettingsMessage extends LiteMessage
{

    @Override
    public final Object dynamicMethod(int i)
    {
        // Subtracting one maps request 1 to case 0. For example, request 4 becomes case 3 and
        // returns a fresh SettingsMessage.
        switch (i - 1)
        {
        case 1: // '\001'
        default:
            // throw null raises NullPointerException.
            throw null;

        case 0: // '\0'
            return Byte.valueOf((byte)1);

        case 2: // '\002'
            Object[] objects = {"", "", "", KindVerifier.INSTANCE, "", ModeVerifier.INSTANCE, "", StatusVerifier.INSTANCE, "", FormatVerifier.INSTANCE, "", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objects);

        case 3: // '\003'
            return new SettingsMessage();

        case 4: // '\004'
            return new MessageBuilder(DEFAULT_INSTANCE);

        case 5: // '\005'
            return DEFAULT_INSTANCE;
        }
    }

    /**
     * Declared above the static block, so it is already built when registerDefaultInstance runs,
     * since static initializers run in textual order.
     */
    private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    private int flags;
    private int offset;
    private int size;
    private int count;
    private int version;
    private NestedSettings index;
    private ProtoList items = ProtoArrayList.EMPTY;
    private String label = "";

    static 
    {
        LiteMessage.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
    }
}
