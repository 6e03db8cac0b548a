/*
 * Message type with three byte fields, each starting as ByteChunk.EMPTY, whose default instance is
 * registered when the class loads.
 */
package unnamed;

public final class ProtoRecord extends ByteSource {
    private int bitField0;
    private ByteChunk valueA = ByteChunk.EMPTY;
    private ByteChunk valueB = ByteChunk.EMPTY;
    private ByteChunk valueC = ByteChunk.EMPTY;
    private static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();

    static {
        ByteSource.registerDefaultInstance(ProtoRecord.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, ByteSource byteSource) {
        int index = StringUtils.methodIndex(i);
        if (index == 2) {
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        if (index != 3) {
            if (index == 4) {
                return new RecordBuilder(DEFAULT_INSTANCE);
            }
            return null;
        }
        return new ProtoRecord();
    }
}
