/*
 * Supplies fixed lookup data for a StateMachineModel: a packed state table, a packed
 * character-class table and an action table. The constructor passes whatever tables, initial state
 * and name it receives straight to the superclass. The static arrays are only the ready-made
 * contents a caller can hand in.
 */
package unnamed;

public final class ParserTables extends StateMachineModel {

		/**
		 * Adds no behaviour of its own: the arguments go to StateMachineModel unchanged, and the
		 * static tables below are not used unless a caller passes them.
		 */
		public ParserTables(PackedTable stateTable, int initialState, PackedTable charClassTable, int[] actionTable, String name) {
			super(stateTable, initialState, charClassTable, actionTable, name);
		}

		// Each entry packs eight small values.
		public static final int[] stateTable = {
				PackedTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
				PackedTable.pack(1, 1, 1, 1, 1, 1, 0, 0),
				PackedTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
				PackedTable.pack(1, 1, 1, 0, 1, 1, 1, 1),
				PackedTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
				PackedTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
				PackedTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
				PackedTable.pack(1, 1, 1, 1, 1, 1, 1, 1),
				PackedTable.pack(2, 2, 2, 2, 2, 2, 2, 2),
				PackedTable.pack(2, 2, 2, 2, 2, 2, 2, 2),
				PackedTable.pack(2, 2, 2, 2, 2, 2, 2, 2),
				PackedTable.pack(2, 2, 2, 2, 2, 2, 2, 2),
				PackedTable.pack(2, 2, 2, 2, 2, 2, 2, 2),
				PackedTable.pack(2, 2, 2, 2, 2, 2, 2, 2),
				PackedTable.pack(2, 2, 2, 2, 2, 2, 2, 2),
				PackedTable.pack(2, 2, 2, 2, 2, 2, 2, 1),
				PackedTable.pack(4, 4, 4, 4, 4, 4, 4, 4),
				PackedTable.pack(4, 4, 4, 4, 4, 4, 4, 4),
				PackedTable.pack(4, 4, 4, 4, 4, 4, 4, 4),
				PackedTable.pack(4, 4, 4, 4, 4, 4, 4, 4),
				PackedTable.pack(4, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 3),
				PackedTable.pack(3, 3, 3, 3, 3, 3, 3, 0),
		};

	/**
	 * Three packed entries of eight values each, 24 values in all, built with the same
	 * PackedTable.pack layout as the state table. That table has 32 entries, 256 values in all.
	 */
	public static final int[] charClassTable = {
		PackedTable.pack(1, 0, 0, 3, 1, 1, 1, 1),
		PackedTable.pack(1, 1, 2, 2, 2, 2, 2, 1),
		PackedTable.pack(1, 0, 0, 0, 0, 0, 0, 0),
		};

		/**
		 * Holds five plain ints, which are not packed, unlike the two tables above.
		 */
		public static final int[] actionTable = {0, 1, 1, 2, 0};
}
