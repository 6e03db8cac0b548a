package unnamed;

/**
 * Walks an offset table together with a chunk table, exposing the offset of the current entry and the value read from
 * the chunk table whenever a new run of chunks begins.
 */
public final class SampleOffsetIterator {
	/**
	 * Entries of the offset table, read one per moveNext after its header and count.
	 */
	public final ScratchBuffer offsetTable;
	public final ScratchBuffer chunkTable;
	public final boolean is64Bit;
	public final int sampleCount;
	public int remainingChunks;
	public int sampleIndex;
	public int nextChunkStart;
	public int chunkIndex;
	public long offset;

	public SampleOffsetIterator(ScratchBuffer chunkTable, ScratchBuffer offsetTable, boolean is64Bit) throws WavParseException {
		this.offsetTable = offsetTable;
		this.chunkTable = chunkTable;
		this.is64Bit = is64Bit;
		offsetTable.setPosition(12); // skip the 12-byte header
		this.sampleCount = offsetTable.readUnsignedIntToInt();
		chunkTable.setPosition(12); // skip the 12-byte header
		this.remainingChunks = chunkTable.readUnsignedIntToInt();
		// The first run must start at entry 1 (1-based), which matches nextChunkStart starting at
		// 0.
		BundleUtils.checkInput("first_chunk must be 1", chunkTable.readInt() == 1);
		// Starts before the first entry so the first moveNext lands on index 0 and reads the first
		// run.
		this.sampleIndex = -1;
	}

	/**
	 * Advances to the next entry of the offset table. Returns {@code false} once all entries have been read, and the
	 * calling loop should break.
	 */
	public final boolean moveNext() {
		if (++this.sampleIndex == this.sampleCount) {
			return false;
		}
		// 64-bit tables hold 8-byte entries, others 4-byte ones.
		this.offset = this.is64Bit ? this.offsetTable.readUnsignedLongToLong() : this.offsetTable.readUnsignedInt();

		if (this.sampleIndex == this.nextChunkStart) {
			this.chunkIndex = this.chunkTable.readUnsignedIntToInt();
			this.chunkTable.skipBytes(4); // skip the next 4-byte field
			// Run starts are 1-based, so a next first_chunk of 5 begins at entry index 4. After
			// the last run, -1 never matches a non-negative index.
			this.nextChunkStart = --this.remainingChunks > 0 ? this.chunkTable.readUnsignedIntToInt() - 1 : -1;
		}
		return true;
	}
}
