/*
 * Message type with a label, detail text, start and end times and a byte count, whose single
 * default instance is created and registered with ByteSource in a static block. Parsing, builder
 * creation and per-index object creation all go through that default instance, and each setter
 * records the field's presence as a bit in bitField0.
 */
package unnamed;

import java.util.Objects;

public final class TransferStats extends ByteSource
{
 private static final TransferStats DEFAULT_INSTANCE;

 static
 {
  TransferStats defaultInstance = new TransferStats();
  DEFAULT_INSTANCE = defaultInstance;
  ByteSource.registerDefaultInstance(TransferStats.class, defaultInstance);
 }

 /**
  * Presence bits set by the setters: 1 label, 2 detail, 4 start time, 8 end time, 16 byte count.
  */
 private int bitField0;
 private String label = "";
 private String detail = "";
 private long startTime;
 private long endTime;
 private long byteCount;

 public TransferStats()
 {
 }

 public static TransferStats parseFrom(final ByteData k)
 {
  // These two locals are never read; parsing uses ParseRegistry.DEFAULT and is followed by
  // checkInitialized, whereas the two-argument overload uses the given registry and skips that
  // check.
  ParseRegistry unusedRegistry = ParseRegistry.EMPTY;
  int unusedFlags = ParseConfig.FLAGS;
  ByteSource transferstats = ByteSource.parseMessage(DEFAULT_INSTANCE, k, ParseRegistry.DEFAULT);
  ByteSource.checkInitialized(transferstats);
  return (TransferStats) transferstats;
 }

 public static TransferStats parseFrom(final ByteData k, final ParseRegistry u)
 {
  return (TransferStats) ByteSource.parseMessage(DEFAULT_INSTANCE, k, u);
 }

 public static TransferStatsBuilder newBuilder()
 {
  return (TransferStatsBuilder) DEFAULT_INSTANCE.createBuilder();
 }

 public static TransferStats getDefaultInstance()
 {
  return DEFAULT_INSTANCE;
 }

 public final long getStartTime()
 {
  return startTime;
 }

 public final long getEndTime()
 {
  return endTime;
 }

 public final long getByteCount()
 {
  return byteCount;
 }

 public final void setLabel(String label)
 {
  // A null argument throws before the bit or the field changes, so the message stays as it was.
  Objects.requireNonNull(label);
  bitField0 |= 1;
  this.label = label;
 }

 public final void setDetail(String detail)
 {
  Objects.requireNonNull(detail);
  bitField0 |= 2;
  this.detail = detail;
 }

 public final void setStartTime(long startTime)
 {
  bitField0 |= 4;
  this.startTime = startTime;
 }

 public final void setEndTime(long endTime)
 {
  bitField0 |= 8;
  this.endTime = endTime;
 }

 public final void setByteCount(long byteCount)
 {
  bitField0 |= 16;
  this.byteCount = byteCount;
 }

 // Index 2 yields the field layout, 3 a new message, 4 a builder.
 @Override public final Object dynamicMethod(final int byCondition, final ByteSource s)
 {
  switch (StringUtils2.toIndex(byCondition))
  {
   case 2:
    return new MessageLayout(DEFAULT_INSTANCE, "", new Object[] {"", "", "", "", "", ""});
   case 3:
    return new TransferStats();
   case 4:
    return new TransferStatsBuilder(DEFAULT_INSTANCE);
   // Any other index yields null.
   default:
    return null;
  }
 }

 public final String getLabel()
 {
  return this.label;
 }

 public final String getDetail()
 {
  return this.detail;
 }
}
