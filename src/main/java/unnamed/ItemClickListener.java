package unnamed;

/**
 * Receives taps on the rows of a list (sites, files) by adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
