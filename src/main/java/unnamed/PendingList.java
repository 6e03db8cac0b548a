package unnamed;

import java.util.ArrayList;

/**
 * Holds an owner together with a list of entries.
 */
public final class PendingList {
	public final PendingListOwner owner;
	public final ArrayList items;

	/**
	 * owner is fixed, and items starts empty.
	 */
	public PendingList(PendingListOwner owner) {
		this.owner = owner;
		this.items = new ArrayList();
	}
}
