/*
 * A lite protobuf message holding an optional int count, whose presence is tracked by bit 1 of
 * bitField, and a repeated list of longs. dynamicMethod maps method numbers 3 to 7 to the schema,
 * a new instance, a builder, the default instance and the parser; any other number gives null.
 */
package unnamed;

import java.util.List;

public final class TimedSampleList extends LiteMessage {
   private static final TimedSampleList DEFAULT_INSTANCE = new TimedSampleList();
   private int bitField;
   private int count;
   /**
    * Starts as the shared empty list, and addAllValues swaps in a mutable copy before the first
    * write.
    */
   private LongValueList values = LongArrayValues.EMPTY;

   static {
      LiteMessage.registerDefaultInstance(TimedSampleList.class, DEFAULT_INSTANCE);
   }

   public static TimedSampleListBuilder newBuilder() {
      return (TimedSampleListBuilder) DEFAULT_INSTANCE.createBuilder();
   }

   public final void addAllValues(List list) {
      LongValueList current = this.values;
      if (!((ProtoListBase) current).isMutable) {
         int size = current.size();
         // The copy gets twice the current size as its capacity, so 4 elements leave room for 8.
         current = ((LongArrayValues) current).mutableCopyWithCapacity(size + size);
         this.values = current;
      }
      MessageLiteSupport.addAll(list, current);
   }

   @Override
   public final Object dynamicMethod(int method) {
      switch (method - 1) {
      case 2:
         Object[] fieldNames = new Object[]{"", "", ""};
         TimedSampleList defaultInstance = DEFAULT_INSTANCE;
         return new MessageSchemaInfo(defaultInstance, "", fieldNames);
      case 3:
         return new TimedSampleList();
      case 4:
         return new TimedSampleListBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      case 6:
         return LiteMessage.parserFor(TimedSampleList.class);
      default:
         return null;
      }
   }

   public final boolean hasCount() {
      return (this.bitField & 1) != 0;
   }

   public final int getCount() {
      return this.count;
   }

   public final List getValuesList() {
      return this.values;
   }

   public final int getValuesCount() {
      return this.values.size();
   }

   public final long getValues(int index) {
      return ((LongArrayValues) this.values).getLong(index);
   }

   public final void setCount(int count) {
      // Setting count marks it as present, so hasCount() becomes true even when the count is 0.
      this.bitField |= 1;
      this.count = count;
   }
}
